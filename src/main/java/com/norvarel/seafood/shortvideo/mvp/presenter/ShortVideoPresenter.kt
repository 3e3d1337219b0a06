/*
 * Drives a short-video feed screen: it pages through the feed with a server cursor, loads single
 * video details, fetches ad content for feed items that carry an ad model, checks a challenge
 * switch and reports watch progress. Every request goes through RxSchedulers' IO transformer and
 * hands its Disposable to addDispose. loadFeeds stores the returned cursor, and when any feed item
 * has an ad model it passes those items to requestAds. requestAds attaches each AdContent to the
 * video whose id matches its requestTag. loadVideo starts the first feed page only while no cursor
 * has been stored yet.
 */
package com.norvarel.seafood.shortvideo.mvp.presenter

import android.text.TextUtils
import com.google.gson.JsonObject
import com.norvarel.agile.exception.ApiException
import com.norvarel.agile.presenter.BasePresenter
import com.norvarel.framework.core.service.ServiceManager
import com.norvarel.platform.log.Logger
import com.norvarel.qukan.ad.request.AdLoader
import com.norvarel.qukan.ad.sdk.AdContent
import com.norvarel.seafood.common.model.AdModel
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.model.response.BaseResponseBean
import com.norvarel.seafood.common.network2.RetrofitClient
import com.norvarel.seafood.common.utils.RxSchedulers
import com.norvarel.seafood.shortvideo.api.ShortVideoApi
import com.norvarel.seafood.shortvideo.mvp.contract.VideoFeedContract.VideoFeedModel
import com.norvarel.seafood.shortvideo.mvp.contract.VideoFeedContract.VideoFeedView
import com.norvarel.seafood.shortvideo.mvp.model.HuaWeiChallenge
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList
import com.norvarel.seafood.common.network2.ApiSubscriber
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class ShortVideoPresenter(model: VideoFeedModel, rootView: VideoFeedView) :
    BasePresenter<VideoFeedModel, VideoFeedView>(model, rootView) {
    /**
     * Keeps loadFeeds from starting overlapping page requests. It is set before subscribing and
     * cleared in onApiError and in onNext.
     */
    private var requesting: Boolean = false

    /**
     * Counts handled feed responses. It is incremented at the end of onNext, including when the
     * response had no feeds.
     */
    var page: Int = 0

    /**
     * Server paging position sent as the cursor parameter. It starts empty, which loadVideo reads
     * as no page loaded yet, and it is replaced only by a response that carries feeds.
     */
    private var cursor: String = ""

    /**
     * The type value is not sent to the server; it is passed back unchanged to showVideoList with
     * the result.
     */
    fun loadFeeds(type: Int) {
        if (requesting) {
            return
        }
        val params = HashMap<String, String>()
        params["direction"] = "0"
        params["count"] = "10"
        params["scene"] = "discover"
        params["cursor"] = cursor
        // This is set only after the early-return check, so a second call made before the response
        // arrives sends nothing.
        requesting = true
        model?.fetchVideoFeed(params)?.compose(RxSchedulers.getIoSchedulerTransformer())
            ?.subscribe(object : ApiSubscriber<VideoFeedList>() {
                override fun onSubscribe(d: Disposable) {
                    addDispose(d)
                }

                override fun onApiError(t: ApiException) {
                    view.onError(t)
                    requesting = false
                }

                override fun onNext(data: VideoFeedList) {
                    requesting = false
                    // A null feeds list still reaches the view as an empty list. The cursor stays
                    // unchanged, so the next call asks for the same position again.
                    if (data.feeds != null) {
                        view.showVideoList(data.feeds, type)
                        cursor = data.cursor
                        // Builds one ad Observable per feed item with an ad model, tagged with
                        // that feed's id. For example, 10 feeds with 3 ad items give 3 loaders and
                        // one requestAds call.
                        var loaders: ArrayList<Observable<AdContent>> = ArrayList()
                        for (feed in data.feeds) {
                            if (feed.adModel != null) {
                                loaders.add(loadAd(feed.adModel, feed.id))
                            }
                        }
                        if (loaders.size > 0) {
                            requestAds(data.feeds, loaders)
                        }
                    } else {
                        view.showVideoList(ArrayList<VideoContentModel>(0), type)
                    }
                    page = page + 1
                }
            })
    }

    /**
     * Asks the AdLoader service for the ad with the ad model's id and tags the request with the
     * feed id, which requestAds later matches against requestTag.
     */
    fun loadAd(adModel: AdModel, id: String): Observable<AdContent> {
        return ServiceManager.get(AdLoader::class.java).loadAd(adModel.id, id)
    }

    // Ad slots whose request produced no response are removed from the list
    fun requestAds(feeds: ArrayList<VideoContentModel>, adRequests: ArrayList<Observable<AdContent>>) {
        // The list is copied into an array because concatArrayDelayError takes its sources as a
        // vararg spread.
        var requests = arrayOfNulls<Observable<AdContent>>(adRequests.size)
        var index = 0
        for (adRequest in adRequests) {
            requests[index] = adRequest
            index++
        }
        Logger.debug("requestAd->" + feeds.size)
        // concatArrayDelayError subscribes to the ad requests one after another and holds back any
        // error until all of them have run. A failing ad therefore does not stop later ones.
        // onNext fires per delivered ad, then exactly one of onError or onComplete.
        Observable.concatArrayDelayError<AdContent>(
            *requests
        ).compose(
            RxSchedulers.getIoSchedulerTransformer()
        ).subscribe(object : Observer<AdContent> {
            override fun onSubscribe(d: Disposable) {
                addDispose(d)
            }

            override fun onNext(cpcResponse: AdContent) {
                Logger.debug("requestAd->onNext->" + feeds.size)
                for (video in feeds) {
                    // Matches the feed id against the requestTag set in loadAd. The first match
                    // receives the response and the loop stops.
                    if (TextUtils.equals(video.id, cpcResponse.requestTag)) {
                        video.adModel.cpcResponse = cpcResponse
                        if (view != null) {
                            view.showMessage(cpcResponse.requestTag)
                        }
                        Logger.debug("updateAd->" + cpcResponse.requestTag)
                        break
                    }
                }
            }

            override fun onError(e: Throwable) {
                Logger.debug("requestAd->onError->" + e.message + "-" + feeds.size)
                // Runs only after every request has finished, because errors were delayed. Each ad
                // item still without a cpcResponse is reported to the view by id, just as in
                // onComplete.
                for (video in feeds) {
                    if (video.adModel != null && video.adModel.cpcResponse == null) {
                        if (view != null) {
                            view.showLoadError(video.id)
                        }
                        Logger.debug("deleteAd->" + video.id)
                    }
                }
            }

            override fun onComplete() {
                Logger.debug("requestAd->onComplete->" + feeds.size)
                for (video in feeds) {
                    if (video.adModel != null && video.adModel.cpcResponse == null) {
                        if (view != null) {
                            view.showLoadError(video.id)
                        }
                        Logger.debug("deleteAd->" + video.id)
                    }
                }
            }
        })
    }

    /**
     * Fetches one feed item by id and shows it. If no feed page has stored a cursor yet, it then
     * starts the first feed load with type 0.
     */
    fun loadVideo(id: String) {
        val params = HashMap<String, String>()
        params["feed_id"] = id
        model?.fetchVideoContent(params)?.compose(RxSchedulers.getIoSchedulerTransformer())
            ?.subscribe(object : ApiSubscriber<VideoContentModel>() {
                override fun onApiError(t: ApiException) {
                    view.onError(t)
                }

                override fun onSubscribe(d: Disposable) {
                    addDispose(d)
                }

                override fun onNext(model: VideoContentModel) {
                    view.showVideoDetail(model)
                    if (TextUtils.isEmpty(cursor)) {
                        loadFeeds(0)
                    }
                }
            })
    }

    /**
     * Reads the challenge switch and unwraps the response body through ChallengeMapper. The uri
     * goes to showRefreshError only when both enable and user_enroll equal 1; any other
     * combination hides the entrance.
     */
    fun loadChallenge() {
        RetrofitClient.getInstance().getService(ShortVideoApi::class.java).fetchChallengeSwitch()
            .compose(RxSchedulers.getIoSchedulerTransformer())
            .flatMap(
                ChallengeMapper()
            )
            .subscribe(object : ApiSubscriber<HuaWeiChallenge>() {
                override fun onSubscribe(d: Disposable) {
                    addDispose(d)
                }

                override fun onApiError(t: ApiException?) {
                    Logger.error(t?.message)
                }

                override fun onNext(t: HuaWeiChallenge) {
                    if (t.enable == 1 && t.user_enroll == 1) {
                        if (view != null) {
                            view.showRefreshError(t.uri)
                        }
                    } else {
                        if (view != null) {
                            view.hideChallengeEntrance()
                        }
                    }
                }
            })
    }

    /**
     * Turns the wrapped response into a stream of its data field. Observable.just rejects null, so
     * a response without data ends the stream with an error instead of an item.
     */
    private class ChallengeMapper : Function<BaseResponseBean<HuaWeiChallenge>, Observable<HuaWeiChallenge>> {
        override fun apply(t: BaseResponseBean<HuaWeiChallenge>): Observable<HuaWeiChallenge> {
            return Observable.just(t.data)
        }
    }

    /**
     * Sends the watched interval for a video id. The response body is ignored and errors are only
     * logged.
     */
    fun reportWatch(id: String, startTime: Long, stopTime: Long) {
        RetrofitClient.getInstance().getService(ShortVideoApi::class.java)
            .reportWatchProgress(id, startTime, stopTime).compose(
                RxSchedulers.getIoSchedulerTransformer()
            ).subscribe(object : ApiSubscriber<BaseResponseBean<JsonObject>>() {
                override fun onSubscribe(d: Disposable) {
                    addDispose(d)
                }

                override fun onApiError(t: ApiException?) {
                    Logger.error(t?.message)
                }

                override fun onNext(jsonObject: BaseResponseBean<JsonObject>) {}
            })
    }
}
