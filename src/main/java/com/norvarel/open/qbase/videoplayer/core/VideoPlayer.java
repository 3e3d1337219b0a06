package com.norvarel.open.qbase.videoplayer.core;

/**
 * A player of videos, as the app's listeners hold it.
 */
public interface VideoPlayer {
    void pause();

    void resume();

    void release();
}
