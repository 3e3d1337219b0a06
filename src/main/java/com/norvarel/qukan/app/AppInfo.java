package com.norvarel.qukan.app;

import com.norvarel.qukan.config.AppConfig;
import com.norvarel.seafood.common.utils.LoginUtils;

/**
 * The app's values that other modules read.
 */
public class AppInfo {
    /** The setting (framework AppConfig) that names another API host than the build's, e.g. a local server. */
    public static final String KEY_API_HOST = "api_host";

    /**
     * The API host the services are built on: the setting "api_host" of the process-wide
     * framework AppConfig where set, else the build's host (AppConfig.setApiHost).
     */
    public static String getConfigValue() {
        return com.norvarel.framework.core.model.AppConfig.getValue(KEY_API_HOST, AppConfig.getApiHost());
    }

    /** The signed-in member id, "" when signed out. */
    public static String getMemberId() {
        return LoginUtils.getUserId();
    }
}
