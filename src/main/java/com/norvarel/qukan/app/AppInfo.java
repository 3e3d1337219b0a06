package com.norvarel.qukan.app;

import com.norvarel.qukan.config.AppConfig;
import com.norvarel.seafood.common.utils.LoginUtils;

/**
 * The app's values that other modules read.
 */
public class AppInfo {
    /** The API host the services are built on: the build's, as the app's start sets it (AppConfig.setApiHost). */
    public static String getConfigValue() {
        return AppConfig.getApiHost();
    }

    /** The signed-in member id, "" when signed out. */
    public static String getMemberId() {
        return LoginUtils.getUserId();
    }
}
