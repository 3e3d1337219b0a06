package com.norvarel.seafood.shortvideo.mvp.model

import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.model.response.BaseResponseBean

import io.reactivex.functions.Function
import io.reactivex.k

object ContentDataMapper : Function<BaseResponseBean<VideoContentModel>, k<VideoContentModel>> {

    /**
     * Passes on only t.data; every other field of the response is dropped.
     */
    override fun apply(t: BaseResponseBean<VideoContentModel>): k<VideoContentModel> {
        return k.just(t.data)
    }
}
