/*
 * Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk, not served) entry: init keeps the config and makes
 * the ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
