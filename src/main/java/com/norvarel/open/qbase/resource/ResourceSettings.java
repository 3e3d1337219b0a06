package com.norvarel.open.qbase.resource;

/**
 * The app's resource package (zip url and its md5), a service the app registers.
 */
public interface ResourceSettings {

    String getResourceZipUrl();

    String getResourceMd5();

    boolean isResourceEnabled();
}
