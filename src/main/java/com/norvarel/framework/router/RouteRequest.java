package com.norvarel.framework.router;

import android.net.Uri;
import android.os.Bundle;

/**
 * The route being started: its uri, extras and intent flags.
 */
public class RouteRequest {
    final Uri uri;
    final Bundle extras = new Bundle();
    int flags;

    RouteRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }
}
