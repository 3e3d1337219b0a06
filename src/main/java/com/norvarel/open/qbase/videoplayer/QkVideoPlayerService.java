package com.norvarel.open.qbase.videoplayer;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.service.VideoPlayerService;
import com.norvarel.open.qbase.videoplayer.cache.VideoCacheUtils;

/**
 * The player's set-up: the folder its videos are cached in exists before a player is made.
 */
public class QkVideoPlayerService implements VideoPlayerService {
    @Override
    public void init() {
        VideoCacheUtils.getCacheDir(App.get()).mkdirs();
    }
}
