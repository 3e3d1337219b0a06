package com.norvarel.qukan.app;

import com.norvarel.qukan.config.AppConfig;

/**
 * The environment the app runs in.
 */
public class AppEnv {
    public static boolean isDebug() {
        return AppConfig.isDebug();
    }
}
