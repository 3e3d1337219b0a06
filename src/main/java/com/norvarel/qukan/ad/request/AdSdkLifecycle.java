/*
 * Lifecycle for an ad SDK wrapper: set it up, request ads that report through AdListener, then
 * release it.
 */
package com.norvarel.qukan.ad.request;

import android.content.Context;

import com.norvarel.qukan.ad.listener.AdListener;

public interface AdSdkLifecycle {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 申请广告
     */
    void requestAd(Context context, String adUnitId, AdListener listener);

    void release(Context context);

}
