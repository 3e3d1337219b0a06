/*
 * Unwraps a feed-list response envelope into an Observable of its payload, for use as a flatMap
 * step.
 */
package com.norvarel.seafood.shortvideo.mvp.model

import com.norvarel.seafood.common.model.response.BaseResponseBean
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList

import io.reactivex.functions.Function
import io.reactivex.Observable

object FeedDataMapper : Function<BaseResponseBean<VideoFeedList>, Observable<VideoFeedList>> {

    override fun apply(t: BaseResponseBean<VideoFeedList>): Observable<VideoFeedList> {
        // Emits data once and completes, ignoring every other field of the envelope.
        return Observable.just(t.data)
    }

}
