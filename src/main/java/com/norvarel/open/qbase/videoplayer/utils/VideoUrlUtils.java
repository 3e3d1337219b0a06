package com.norvarel.open.qbase.videoplayer.utils;

import android.content.ContentResolver;
import android.net.Uri;

public final class VideoUrlUtils {
    private VideoUrlUtils() {
    }

    /**
     * A local file gives its path, anything else its url.
     */
    public static String convertUrlToPath(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
