/*
 * Builds a DataSource from a url or a plain file path; UriUtil.toUri turns a path with no scheme
 * into a file uri.
 */
package com.norvarel.open.qbase.videoplayer.utils;

import com.norvarel.open.qbase.videoplayer.core.DataSource;
import com.norvarel.open.qbase.videoplayer.util.UriUtil;

public final class VideoSourceUtils {
    private VideoSourceUtils() {
    }

    public static DataSource build(String url, String id) {
        return new DataSource(UriUtil.toUri(url), id);
    }
}
