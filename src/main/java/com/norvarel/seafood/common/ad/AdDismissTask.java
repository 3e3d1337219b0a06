/*
 * Runnable that calls AdManager.dismissSplashAd with a stored context; AdManager.requestAd posts
 * it to the main thread to show an already loaded ad.
 */
package com.norvarel.seafood.common.ad;

import android.content.Context;

/**
 * 广告
 */
public final class AdDismissTask implements Runnable {

    private final Context context;
    private final AdManager adManager;

    AdDismissTask(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void run() {
        adManager.dismissSplashAd(context);
    }
}
