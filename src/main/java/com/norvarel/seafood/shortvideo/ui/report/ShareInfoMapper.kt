/*
 * Unwraps a response envelope into its data payload as a one-item Observable, so flatMap can turn
 * share-info responses into ShareModel emissions.
 */
package com.norvarel.seafood.shortvideo.ui.report

import com.norvarel.qu.open.share.model.ShareModel
import com.norvarel.seafood.common.model.response.BaseResponseBean

import io.reactivex.Observable
import io.reactivex.functions.Function

object ShareInfoMapper : Function<BaseResponseBean<ShareModel>, Observable<ShareModel>> {

    override fun apply(t: BaseResponseBean<ShareModel>): Observable<ShareModel> {
        // RxJava 2 just rejects null, so a response without data ends the stream with an error
        // instead of emitting.
        return Observable.just(t.data)
    }
}
