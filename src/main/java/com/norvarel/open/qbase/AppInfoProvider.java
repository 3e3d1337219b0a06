/*
 * Exposes debug mode, channel id and app name; MultiDexApplication implements it.
 */
package com.norvarel.open.qbase;

public interface AppInfoProvider {

    boolean isDebugMode();

    String getChannelId();

    String getAppName();
}
