package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other installed apps.
 */
public final class AppUtil {
    /** The maker's main app, which grants the authorised ("qtt") login. */
    private static final String QTT_PACKAGE = "com.norvarel.qukan";

    private AppUtil() {
    }

    public static boolean canAuthLogin(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QTT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
