package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

/**
 * One video to play: where it is and the id of the content it belongs to.
 */
public class DataSource {
    public final Uri uri;
    public final String id;

    public DataSource(Uri uri, String id) {
        this.uri = uri;
        this.id = id;
    }
}
