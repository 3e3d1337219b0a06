/*
 * Declares the client's HTTP endpoints: three GETs for cold-start, read-timer and global config
 * data, and one POST to the push-open path.
 */
package com.norvarel.seafood.common.network2;

import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.push.PushMessageExtra;
import com.norvarel.seafood.common.start.model.ColdStartModel;
import com.norvarel.seafood.common.start.model.PrivacyVersionModel;
import com.norvarel.seafood.common.start.model.TimerConfigModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service. Every call returns an Observable that wraps a BaseResponseBean.
 */
public interface SeafoodApi {

    @GET("/v1/cold_start")
    Observable<BaseResponseBean<ColdStartModel>> getColdStart();

    @GET("/v1/readtimer/start")
    Observable<BaseResponseBean<TimerConfigModel>> getTimerConfig();

    /**
     * The only call with a request body; the raw BaseResponseBean type declares no typed payload.
     */
    @POST("/v1/push/open")
    Observable<BaseResponseBean> postPushOpen(@Body PushMessageExtra push);

    @GET("/v1/start/global_config")
    Observable<BaseResponseBean<PrivacyVersionModel>> getGlobalConfig();

}
