/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which no registry serves: page and
 * profile events go to the log under the tag "MobclickAgent", once UMConfigure.init has run; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setCatchUncaughtExceptions " + enabled);
    }

    public static void onProfileSignIn(String userId) {
        event("onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        event("onProfileSignOff");
    }

    public static void onPageStart(String page) {
        event("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        event("onPageEnd " + page);
    }

    private static void event(String text) {
        if (UMConfigure.isInit()) {
            Log.i(TAG, text);
        }
    }
}
