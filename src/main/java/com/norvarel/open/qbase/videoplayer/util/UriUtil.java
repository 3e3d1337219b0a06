package com.norvarel.open.qbase.videoplayer.util;

import android.net.Uri;

import java.io.File;

public final class UriUtil {
    private UriUtil() {
    }

    /**
     * A url keeps its scheme; a plain path becomes a file uri.
     */
    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
