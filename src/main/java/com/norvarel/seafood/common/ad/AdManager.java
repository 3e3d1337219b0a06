/*
 * Wraps the TTAdSdk reward-video API behind AdSdkLifecycle. init starts the SDK once and creates
 * the loader, and both release and requestSplashAd call it lazily through initAdSdk. release
 * preloads one ad with no page name and no listener, so that ad is only cached. requestAd either
 * shows the cached ad at once or loads a new one and shows it when it arrives. splashAd holds at
 * most one loaded ad, and every show path clears it. adCompleted carries a finished video into the
 * report sent when the ad closes.
 */
package com.norvarel.seafood.common.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvarel.framework.core.utils.ThreadUtils;
import com.norvarel.qukan.ad.R;
import com.norvarel.qukan.ad.listener.AdListener;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.seafood.common.tracking.PageTracker;

import java.util.HashMap;

public class AdManager implements AdSdkLifecycle {

    /**
     * Guards init so that TTAdSdk.init and the creation of the loader run at most once for each
     * AdManager instance.
     */
    private boolean sdkInitialized = false;
    /**
     * Tracks whether the download listener has seen progress since its last idle callback.
     */
    private boolean adShowing = false;
    /**
     * Set by onVideoComplete, then read and reset by onAdClose, so each close reports on the ad
     * that just played.
     */
    private boolean adCompleted = false;
    /**
     * Stays null until init runs; while it is null, requestSplashAd returns without loading
     * anything.
     */
    private TTAdNative adLoader;
    /**
     * The loaded ad waiting to be shown; both show paths set it to null after showRewardVideoAd,
     * so each ad is shown at most once.
     */
    private TTRewardVideoAd splashAd;

    @Override
    public void init(Context context) {
        if (!sdkInitialized) {
            // The application context is passed so that the SDK and the loader hold no reference
            // to the calling Activity.
            TTAdSdk.init(context.getApplicationContext(), buildAdConfig(context));
            adLoader = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext()); // 生成AdLoader对象
            sdkInitialized = true;
        }
    }

    @Override
    public void release(final Context context) {
        initAdSdk(context);
        // Preload: with an empty pageFrom and a null listener, the load callback only caches and
        // tracks the ad, which leaves it for a later requestAd.
        requestSplashAd(context, "", null);
        // The SDK is asked to request permissions if any one of the four phone-state, location or
        // storage permissions is not granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        }
    }

    private void requestSplashAd(final Context context, final String pageFrom, final AdListener listener) {
        initAdSdk(context);

        final AdSlot request = new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID").setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setRewardName("").setUserID("").setOrientation(1).build();
        // Checked after initAdSdk; if no loader exists, the request is dropped and no listener
        // callback fires.
        if (adLoader == null) {
            return;
        }
        adLoader.loadRewardVideoAd(request, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd splashAd) {
                // Assigns the outer field, not the parameter that shadows it, and replaces any ad
                // cached before.
                AdManager.this.splashAd = splashAd;
                HashMap<String, String> data = new HashMap<>();
                data.put("request_result", "1");
                data.put("page_from", pageFrom);
                PageTracker.requestEvent("ad_client", "request_sdk", data);
                // For example, requestAd(ctx, "home", l) with nothing cached reaches this branch
                // and shows the ad, while release passes "" and null and stops after tracking.
                if (!TextUtils.isEmpty(pageFrom) && listener != null) {
                    bindSplashListeners(pageFrom, listener);
                    // closeSplash reads the outer splashAd because the listener class has no field
                    // of that name; it casts context to Activity, so the context must be one here.
                    ThreadUtils.runOnMainThread(() -> closeSplash(context));
                }
            }

            @Override
            public void onError(int code, String reason) {
                // The listener is notified before tracking; the error report carries the reason
                // but no page_from.
                if (listener != null) {
                    listener.onError(code, reason);
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("request_result", "0");
                data.put("request_result_error_msg", reason);
                PageTracker.requestEvent("ad_client", "request_sdk", data);

            }

            @Override
            public void onRewardVideoCached() {
            }
            // Same steps as dismissSplashAd: it shows the cached ad and clears it, and does
            // nothing if another show path has already cleared it.
            final void closeSplash(Context context) {
                if (splashAd != null) {
                    splashAd.showRewardVideoAd((Activity) context);
                    splashAd = null;
                }
            }
        });
    }

    @Override
    public void requestAd(Context context, final String pageFrom, final AdListener listener) {
        // A cached ad, for example one from release's preload, gets this caller's page and
        // listener bound and is then shown on the main thread; otherwise a new load shows the ad
        // once it arrives.
        if (splashAd != null) {
            bindSplashListeners(pageFrom, listener);
            ThreadUtils.runOnMainThread(new AdDismissTask(this, context));
        } else {
            requestSplashAd(context, pageFrom, listener);
        }
    }

    /**
     * Package-private so that AdDismissTask can call it; the context must be an Activity because
     * of the cast.
     */
    final void dismissSplashAd(Context context) {
        if (splashAd != null) {
            splashAd.showRewardVideoAd((Activity) context);
            splashAd = null;
        }
    }

    /**
     * 绑定广告监听
     */
    private void bindSplashListeners(final String pageFrom, final AdListener listener) {

        // With no cached ad there is nothing to bind, so the caller's listener gets no callbacks
        // from this ad.
        if (splashAd == null) {
            return;
        }

        // Each SDK event calls the AdListener method in its body; show, bar click, close and skip
        // are also tracked with page_from and ad_channel "1".
        splashAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onLoaded();
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("page_from", pageFrom);
                data.put("ad_channel", "1");
                PageTracker.showPageWithInfo("ad_client", data);
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onSkipped();
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("page_from", pageFrom);
                data.put("ad_channel", "1");
                PageTracker.clickEventWithInfo("ad_client", "ad_click", data);
            }

            /**
             * 广告消失回调
             */
            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onShown();
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("page_from", pageFrom);
                data.put("ad_channel", "1");
                // Reports "1" once onVideoComplete() has run for this ad.
                data.put("ad_complete", adCompleted ? "1" : "0");
                // Reset so that the next ad's close reports "0" unless its own video completes.
                adCompleted = false;
                PageTracker.leavePageWithInfo("ad_client", data);
            }

            @Override
            public void onVideoComplete() {
                // Set before the listener is notified, so the onAdClose that follows reports
                // ad_complete "1".
                adCompleted = true;
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onRewardVerify(boolean success, int resultCode, String message) {

            }

            @Override
            public void onSkippedVideo() {
                HashMap<String, String> data = new HashMap<>();
                data.put("page_from", pageFrom);
                data.put("ad_channel", "1");
                // A skip is tracked as the click_exit event, without notifying the listener.
                PageTracker.clickEventWithInfo("ad_client", "click_exit", data);
            }
        });


        // Only the idle and active states change adShowing; the other download callbacks have
        // empty bodies.
        splashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                adShowing = false;
            }

            @Override
            public void onDownloadActive(long millisUntilFinished, long totalDuration, String currentPosString, String totalLocationString) {
                if (!adShowing) {
                    // Set once by the first onDownloadActive() progress call and cleared by onIdle.
                    adShowing = true;
                }
            }

            @Override
            public void onDownloadPaused(long millisUntilFinished, long totalDuration, String currentPosString, String totalLocationString) {
            }

            @Override
            public void onDownloadFailed(long millisUntilFinished, long totalDuration, String currentPosString, String totalLocationString) {
            }

            @Override
            public void onDownloadFinished(long millisUntilFinished, String currentPosString, String totalLocationString) {
            }

            @Override
            public void onInstalled(String duration, String info) {
            }
        });
    }

    private TTAdConfig buildAdConfig(Context context) {
        // Used only by init: the debug flag comes from isDevBuild, the app name from the ad
        // library's string resource, notifications are allowed, showing over the lock screen is
        // off, and multi-process support is off.
        return new TTAdConfig.Builder().appId("YOUR_APP_ID")// 广告SDK的appid
                .useTextureView(true)
                .appName(context.getResources().getString(R.string.app_name)) // appname，媒体名称
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .debug(isDevBuild())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .customController(new com.norvarel.qukan.ad.listener.AdSdkConfigCallback())
                .build();
    }

    private boolean isDevBuild() {
        // Compares two fixed literals that differ, so it always returns false and the SDK is
        // configured with debug off.
        return TextUtils.equals("online", "dev");
    }

    private void initAdSdk(Context context) {
        // Lazy guard used by release and requestSplashAd; init checks the same flag again, so a
        // repeated call has no further effect.
        if (!sdkInitialized) {
            init(context.getApplicationContext());
        }
    }
}
