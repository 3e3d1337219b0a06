package com.norvarel.qukan.timing;

import android.os.SystemClock;

/**
 * Times how long the current play took from its start to its first frame.
 */
public class PlayTimeRecorder {

    private static final PlayTimeRecorder INSTANCE = new PlayTimeRecorder();

    private long startTime;
    private long firstPlayTime;

    public static PlayTimeRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * A play starts.
     */
    public void start() {
        startTime = SystemClock.elapsedRealtime();
        firstPlayTime = 0;
    }

    /**
     * Its first frame is shown.
     */
    public void firstFrame() {
        firstPlayTime = SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * In ms; 0 until the first frame of the current play.
     */
    public long getFirstPlayTime() {
        return firstPlayTime;
    }
}
