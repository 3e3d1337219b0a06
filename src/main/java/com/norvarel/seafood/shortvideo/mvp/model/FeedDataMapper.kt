package com.norvarel.seafood.shortvideo.mvp.model

import com.norvarel.seafood.common.model.response.BaseResponseBean
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList

import io.reactivex.functions.Function
import io.reactivex.k

object FeedDataMapper : Function<BaseResponseBean<VideoFeedList>, k<VideoFeedList>> {

    /**
     * Passes on only t.data; every other field of the response is dropped.
     */
    override fun apply(t: BaseResponseBean<VideoFeedList>): k<VideoFeedList> {
        return k.just(t.data)
    }

}
