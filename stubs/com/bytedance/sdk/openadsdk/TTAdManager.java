/*
 * Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk, not served) ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The stand-in's ads read no phone state, location or storage, so it asks for none of them. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
