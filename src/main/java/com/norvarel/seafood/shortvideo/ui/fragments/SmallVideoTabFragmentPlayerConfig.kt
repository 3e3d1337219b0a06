/*
 * Builds the player configuration for the short-video feed: looped, cached, auto-playing and
 * unmuted playback, with zero retries and a 200 progress interval. Each call returns a newly built
 * config.
 */
package com.norvarel.seafood.shortvideo.ui.fragments

import com.norvarel.open.qbase.videoplayer.config.PlayerConfig
import com.norvarel.framework.core.common.App

object SmallVideoTabFragmentPlayerConfig : () -> PlayerConfig {
    override fun invoke(): PlayerConfig {
        // Each invocation runs the whole builder chain again, so no config instance is shared
        // between callers.
        return PlayerConfig.Builder().enableLoop()
                .enableCache()
                .setScaleType(1)
                .setRetryCount(0)
                .setProgressInterval(200)
                .enableAutoPlay()
                .setContext(App.get())
                .setScene("video_feed")
                .setMute(false)
                .build()
    }
}
