package com.norvarel.open.qbase.videoplayer.core;

/**
 * What a controller may do with the play it shows. Times in ms.
 */
public interface MediaControl {
    long getDuration();

    /** How long the current video has really been playing. */
    long getWatchTime();

    boolean isPlaying();

    /** Goes on playing: starts a prepared play, or opens the video again. */
    void start();

    void pause();

    /** Starts the video over from its beginning. */
    void replay();

    /** Asked before each new play; may refuse it. */
    void setMediaIntercept(MediaIntercept intercept);
}
