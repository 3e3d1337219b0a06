package com.norvarel.open.qbase.videoplayer.cache;

import android.content.Context;

import java.io.File;

/**
 * Where the player caches the videos it plays.
 */
public final class VideoCacheUtils {

    private VideoCacheUtils() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video_cache");
    }
}
