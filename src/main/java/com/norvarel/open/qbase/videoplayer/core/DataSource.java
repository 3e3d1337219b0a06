package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;
import android.text.TextUtils;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof DataSource && uri.equals(((DataSource) o).uri) && TextUtils.equals(id, ((DataSource) o).id);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
