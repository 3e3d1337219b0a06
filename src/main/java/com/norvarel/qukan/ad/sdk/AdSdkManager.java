/*
 * Owns the single static SDK factory. init creates it and registers the ad video component;
 * getAdRequest creates it on first use and draws requests from it; terminate shuts it down if it
 * exists. Every method first offers the call to an optional static hook, which can replace the
 * normal path.
 */
package com.norvarel.qukan.ad.sdk;

import android.app.Application;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliFactory;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.ad.AdVideoView;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class AdSdkManager {

    /**
     * Null until init runs; getAdRequest makes sure it is set before use.
     */
    private static ICliFactory factory;
    public static MethodTrampoline sMethodTrampoline;

    public static void init(Application application) {
        MethodTrampoline sMethodTrampoline = AdSdkManager.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 5629, null, new Object[]{application}, void.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return;
            }
        }
        // 初始化 SDK
        Logger.log("init cpc->");
        factory = new ICliFactory(application);
        Logger.log("init cpc->end");
        // Registered after the factory exists, so this also happens on the lazy init path from
        // getAdRequest.
        AdVideoView.registerComponent();
        Logger.log("initAdVideoPlayer->end");

    }

    public static AdRequest getAdRequest(Application application) {
        MethodTrampoline sMethodTrampoline = AdSdkManager.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 5630, null, new Object[]{application}, AdRequest.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return (AdRequest) trampolineResult.result;
            }
        }
        // Lazy setup: the first request calls init with the same application, so callers need not
        // call init beforehand.
        if (factory == null) {
            init(application);
        }
        return factory.getADRequest_3();
    }

    public static void terminate() {
        MethodTrampoline sMethodTrampoline = AdSdkManager.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 5631, null, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return;
            }
        }
        // Skipped when init never ran, so calling terminate before any request has no effect
        // beyond the hook.
        if (factory != null) {
            factory.terminate();
        }
    }
}
