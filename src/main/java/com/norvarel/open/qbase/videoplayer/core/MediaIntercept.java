package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

public interface MediaIntercept {
    /**
     * @return true to refuse playing uri now
     */
    boolean interceptPlayRequest(Uri uri);
}
