/*
 * Declares Retrofit endpoints, each returning an RxJava Observable that emits a BaseResponseBean
 * wrapping its payload: GET calls for newer-user welfare data and the home ad, and a POST with no
 * arguments whose response carries a RefundCoinsBean.
 */
package com.norvarel.seafood.api;

import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.dialog.back.RefundCoinsBean;
import com.norvarel.seafood.startPage.NewerWelfare;
import com.norvarel.seafood.startPage.SplashAdModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SeafoodApi {
    @GET("/v1/userguide/newer_welfare")
    Observable<BaseResponseBean<NewerWelfare>> getNewerWelfare();

    @GET("/v1/home_adv")
    Observable<BaseResponseBean<SplashAdModel>> getHomeAd();

    @POST("/v1/inactive_clear/refund")
    Observable<BaseResponseBean<RefundCoinsBean>> postRefund();
}
