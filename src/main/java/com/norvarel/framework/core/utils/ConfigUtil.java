package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * Process switches.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * The performance monitor (and with it the app's full start) runs in the main process only.
     */
    public static boolean isPerfMonitorEnabled(Context context) {
        return ProcessUtils.isMainProcess(context);
    }
}
