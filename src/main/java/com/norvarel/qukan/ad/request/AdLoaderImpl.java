/*
 * Builds cold Observables that each load one ad. Subscribing runs AdSubscribeAction, which calls
 * requestAd. That method gets an AdRequest from AdSdkManager, binds an AdContentCallback that
 * holds the emitter, then asks the SDK for content. The SDK later calls back into
 * onAdBundleReceived, which ends the stream with either one AdContent followed by completion, or a
 * single error.
 */
package com.norvarel.qukan.ad.request;

import android.text.TextUtils;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliBundle;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.ad.AdModule;
import com.norvarel.qukan.ad.sdk.AdContent;
import com.norvarel.qukan.ad.sdk.AdSdkManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class AdLoaderImpl implements AdLoader {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public Observable<AdContent> loadAd(final String adCode, final String slotId) {
        MethodTrampoline sMethodTrampoline = AdLoaderImpl.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 5626, this, new Object[]{adCode, slotId}, Observable.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return (Observable) trampolineResult.result;
            }
        }
        // Nothing is requested until something subscribes; the action takes slotId first, the
        // reverse of this method's parameter order.
        return Observable.create(new AdSubscribeAction(slotId, adCode));
    }

    static final void requestAd(String slotId, String adCode, ObservableEmitter<AdContent> emitter) throws Exception {
        Logger.log(Thread.currentThread().getName() + " getAdBySoltId-》");
        AdRequest adRequest = AdSdkManager.getAdRequest(AdModule.getApplication());
        // The slot id becomes requestTag, and the AdRequest is stored on the content that will
        // later be emitted.
        AdContent adContent = new AdContent(slotId);
        adContent.adRequest = adRequest;
        Logger.log(" adRequest-》" + (adRequest == null));
        // 判断 adRequest 不能为空
        if (adRequest == null) {
            emitter.onError(new Exception("adRequest return null"));
            return;
        }
        // 绑定监听器
        adRequest.bindAdContentListener(new AdContentCallback(adContent, slotId, emitter));
        // 调用 SDK 准备广告内容
        try {
            adRequest.InvokeADV(adCode, 1, 100, 200);
        } catch (Exception e) {
            // A synchronous failure reaches the subscriber as the stream's error.
            emitter.onError(e);
            Logger.log(" InvokeADV-》err-》" + e.getMessage());
        }
    }

    static final void onAdBundleReceived(AdContent adContent, String slotId, ObservableEmitter<AdContent> emitter, ICliBundle iCliBundle) {
        Logger.log(Thread.currentThread().getName() + " bindAdContentListener->");
        // A null bundle or a non-empty lastError ends the stream in onError; only a bundle whose
        // lastError is null or empty is attached to the content and emitted.
        if (iCliBundle != null) {
            if (TextUtils.isEmpty(iCliBundle.lastError)) {
                adContent.bundle = iCliBundle;
                Logger.log(" 广告请求成功-》" + slotId);
                emitter.onNext(adContent);
                emitter.onComplete();
            }else {
                emitter.onError(new Exception("广告请求失败！SDK 返回错误内容: \"" + iCliBundle.lastError + "\""));
            }
        }else {
            emitter.onError(new Exception("iCliBundle return null"));
        }
    }

}
