/*
 * Declares the Retrofit endpoints the short-video feature calls: share info, watch-progress
 * reporting, the challenge switch, the feed list and one feed's detail. Each returns an RxJava
 * Observable of a BaseResponseBean wrapping the typed payload, so no request runs until a caller
 * subscribes.
 */
package com.norvarel.seafood.shortvideo.api

import com.google.gson.JsonObject
import com.norvarel.qu.open.share.model.ShareModel
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.model.response.BaseResponseBean
import com.norvarel.seafood.shortvideo.mvp.model.HuaWeiChallenge
import com.norvarel.seafood.shortvideo.mvp.model.response.VideoFeedList
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation from these annotations. For the two feed methods, every entry
 * of the passed map is added to the URL as a query parameter, so the caller's map fully decides
 * those requests.
 */
interface ShortVideoApi {

    /**
     * The feed id is sent as the feed_id query parameter, and the response wraps that feed's
     * ShareModel.
     */
    @GET("v1/feed/share_info")
    fun fetchShareInfo(@Query("feed_id") feed_id: String): Observable<BaseResponseBean<ShareModel>>

    /**
     * 上报浏览进度
     */
    @FormUrlEncoded
    @POST("v1/huawei_challenge/read_feed'enc&&&&&rypt'")
    fun reportWatchProgress(@Field("feed_id") feedId: String,
                            @Field("watch_duration") watchDuration: Long,
                            @Field("feed_duration") feedDuration: Long): Observable<BaseResponseBean<JsonObject>>

    /**
     * 获取活动开关
     */
    @GET("v1/huawei_challenge/act_switch")
    fun fetchChallengeSwitch(): Observable<BaseResponseBean<HuaWeiChallenge>>


    /**
     * 新版短视频 feed 信息
     */
    @GET("v2/feed/list")
    fun fetchFeedList(@QueryMap paramMap: Map<String, String>): Observable<BaseResponseBean<VideoFeedList>>

    /**
     * 获取 feed 详情信息
     */
    @GET("v1/feed/detail")
    fun fetchFeedDetail(@QueryMap paramMap: Map<String, String>): Observable<BaseResponseBean<VideoContentModel>>


}
