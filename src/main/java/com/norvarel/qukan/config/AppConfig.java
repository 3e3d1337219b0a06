package com.norvarel.qukan.config;

import com.norvarel.qukan.MapBuildProps;

/**
 * The build's config for this process: flavor and build type (also as build props "flavor" and "build_type"),
 * version and the API host. Set once at start by the app's initializer.
 */
public class AppConfig extends MapBuildProps {
    private static String flavor;
    private static String buildType;
    private static String versionCode;
    private static String versionName;
    private static String apiHost;

    public AppConfig(String flavor, String buildType) {
        AppConfig.flavor = flavor;
        AppConfig.buildType = buildType;
        put("flavor", flavor);
        put("build_type", buildType);
    }

    public static void setVersionCode(String versionCode) {
        AppConfig.versionCode = versionCode;
    }

    public static void setVersionName(String versionName) {
        AppConfig.versionName = versionName;
    }

    public static void setApiHost(String apiHost) {
        AppConfig.apiHost = apiHost;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static boolean isDebug() {
        return "debug".equals(buildType);
    }

    /** The quality monitor runs in debug builds only. */
    public static boolean isQualityEnabled() {
        return isDebug();
    }
}
