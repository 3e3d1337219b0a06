/*
 * Retrofit endpoints for the read timer: the two GET calls send their map as query parameters, the
 * POST sends its map as form-encoded fields, and each returns an RxJava Observable of the model
 * wrapped in BaseResponseBean.
 */
package com.norvarel.timer.model;

import com.norvarel.seafood.common.model.response.BaseResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TimerApi {

    @GET("/v1/readtimer/info")
    Observable<BaseResponseBean<TimerInfoModel>> fetchTimerInfo(@QueryMap Map<String, String> params);

    @GET("/v1/readtimer/status")
    Observable<BaseResponseBean<TimerStatusModel>> fetchTimerStatus(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/readtimer/report'enc&&&&&rypt'")
    Observable<BaseResponseBean<TimerReportModel>> reportTimer(@FieldMap Map<String, String> params);
}
