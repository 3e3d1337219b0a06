/*
 * Defines the contract between a video feed view and its model. The model exposes feed and
 * single-video fetches as RxJava Observables driven by string parameter maps. The view receives a
 * list, one video's detail, or separate load and refresh error messages.
 */
package com.norvarel.seafood.shortvideo.mvp.contract

import com.norvarel.agile.presenter.Model
import com.norvarel.agile.presenter.View2
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

interface VideoFeedContract {

    interface VideoFeedView : View2 {

        fun showMessage(message: String)

        /**
         * The list arrives with an integer position, so one call supplies both the items and which
         * of them is current.
         */
        fun showVideoList(videoList: ArrayList<VideoContentModel>, currentPosition: Int)

        fun showVideoDetail(videoDetail: VideoContentModel)

        fun showLoadError(message: String)

        fun showRefreshError(message: String)

        fun hideChallengeEntrance()
    }

    interface VideoFeedModel : Model {

        fun fetchVideoFeed(paramsMap: HashMap<String, String>): Observable<VideoFeedList>

        fun fetchVideoContent(paramsMap: HashMap<String, String>): Observable<VideoContentModel>

    }
}
