/*
 * Fetches feed lists and single-video details through ShortVideoApi, which it gets from the
 * Retrofit client installed as service locator at construction; each response envelope is
 * flattened to its payload.
 */
package com.norvarel.seafood.shortvideo.mvp.model

import com.norvarel.agile.lifecycle.ServiceLocator
import com.norvarel.agile.presenter.BaseModel
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.network2.RetrofitClient
import com.norvarel.seafood.shortvideo.api.ShortVideoApi
import com.norvarel.seafood.shortvideo.mvp.contract.VideoFeedContract
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList

import io.reactivex.Observable

import java.util.HashMap

class VideoFeedRepository : BaseModel(), VideoFeedContract.VideoFeedModel {

    init {
        // The cast throws ClassCastException if the client is not a ServiceLocator.
        view = RetrofitClient.getInstance() as ServiceLocator
    }

    override fun fetchVideoFeed(map: HashMap<String, String>): Observable<VideoFeedList> {
        // The double-bang throws NullPointerException when the method is called, before any
        // subscription, if view or the returned service is null.
        var api = view?.getService(ShortVideoApi::class.java)!!
        return api.fetchFeedList(map)
                .flatMap {
                    FeedDataMapper.apply(it)
                }
    }

    override fun fetchVideoContent(map: HashMap<String, String>): Observable<VideoContentModel> {
        var api = view?.getService(ShortVideoApi::class.java)!!
        return api.fetchFeedDetail(map)
                .flatMap {
                    ContentDataMapper.apply(it)
                }
    }
}
