/*
 * A MediaPlayer that also records timings for one opened video: time to prepare, time to the first
 * frame and the count of buffering stalls. QkVideoView calls the package methods from its
 * callbacks, and getSdkReport puts these together with the config's values.
 */
package com.norvarel.open.qbase.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;

import com.norvarel.open.qbase.videoplayer.config.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's MediaPlayer that also keeps what the ad SDK asks about one play.
 */
public class QkMediaPlayer extends MediaPlayer {
    private final Uri uri;
    private final PlayerConfig config;
    /**
     * Set when the object is made, which QkVideoView does each time it opens a video. Both timings
     * are counted from that moment.
     */
    private final long openedAt = SystemClock.elapsedRealtime();
    /**
     * prepareTime and firstFrameTime stay 0 until their event arrives.
     */
    private long prepareTime;
    private long firstFrameTime;
    private int blockCount;

    public QkMediaPlayer(Uri uri, PlayerConfig config) {
        this.uri = uri;
        this.config = config;
    }

    /**
     * Example: prepared 350 ms after creation gives prepare_time 350.
     */
    void onPrepared() {
        prepareTime = SystemClock.elapsedRealtime() - openedAt;
    }

    void onFirstFrame() {
        firstFrameTime = SystemClock.elapsedRealtime() - openedAt;
    }

    /**
     * Called once each time buffering starts.
     */
    void onBlock() {
        blockCount++;
    }

    /**
     * The play so far: its video, settings and timings (ms).
     */
    public Object getSdkReport() {
        // A new map is built on each call, so it reflects the values at that moment.
        Map<String, Object> report = new HashMap<>();
        report.put("url", uri.toString());
        report.put("business_type", config.getBusinessType());
        report.put("member_id", config.getMemberId());
        report.put("scene", config.getScene());
        report.put("cache", config.isCache());
        report.put("prepare_time", prepareTime);
        report.put("first_frame_time", firstFrameTime);
        report.put("block_num", blockCount);
        return report;
    }
}
