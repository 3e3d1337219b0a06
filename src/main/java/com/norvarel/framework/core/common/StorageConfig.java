package com.norvarel.framework.core.common;

import android.os.Environment;

/**
 * The external storage root under which the app keeps its "/qk/" dirs.
 */
public class StorageConfig {
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
}
