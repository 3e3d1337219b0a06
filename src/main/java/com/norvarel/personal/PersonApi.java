package com.norvarel.personal;

import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.seafood.common.model.response.BaseResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Desc: 我的模块相关的接口API文档
 */
public interface PersonApi {
    // 获取用户信息
    @GET("/v2/user_center/index")
    Observable<BaseResponseBean<MemberInfoModel>> getUserCenterIndex();

    // 获取金币信息
    @GET("/v1/coin/info")
    Observable<BaseResponseBean<GoldModel>> getCoinInfo();
}
