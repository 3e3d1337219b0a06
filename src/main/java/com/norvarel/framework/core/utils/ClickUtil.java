package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * Click debounce: a second click within 500 ms (on the same view, when an id is given) is a repeat.
 */
public final class ClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId;

    private ClickUtil() {
    }

    public static boolean isRepeatClick() {
        return isRepeatClick(0);
    }

    public static synchronized boolean isRepeatClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = viewId;
        return repeat;
    }
}
