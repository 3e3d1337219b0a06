/*
 * Unwraps a single-video response envelope into an Observable of its payload, for use as a flatMap
 * step.
 */
package com.norvarel.seafood.shortvideo.mvp.model

import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.model.response.BaseResponseBean

import io.reactivex.functions.Function
import io.reactivex.Observable

object ContentDataMapper : Function<BaseResponseBean<VideoContentModel>, Observable<VideoContentModel>> {

    override fun apply(t: BaseResponseBean<VideoContentModel>): Observable<VideoContentModel> {
        // Emits data once and then completes; the envelope's other fields are dropped.
        return Observable.just(t.data)
    }
}
