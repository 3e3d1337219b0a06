package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

/**
 * What a player tells about one play. Callbacks come on the main thread.
 */
public interface MediaPlayerListener {
    /** A new video is set on the player. */
    void setVideoUri(Uri uri);

    /** A play of uri was asked for and let through. */
    void onMediaPlayStart(Uri uri);

    void onPrepared();

    /** Playback really started, once per prepared play. */
    void onPlayStart();

    /** The first video frame is shown. */
    void onRenderingStart();

    void onPlayStateChanged(boolean playing);

    /** Every progress interval while playing, in ms. */
    void onProgress(long progress, long total);

    /** Playback stalls to buffer (blockType: the media info code). */
    void onBlockStart(int blockType);

    void onBufferEnd(int blockType);

    /** The user paused through the controller. */
    void onClickPause();

    /** The video reached its end (each loop). */
    void onCompletion();

    /** It starts over: by its loop (autoFired) or by the user. */
    void onReplay(boolean autoFired);

    /** The play ends for good after its last loop. */
    void onExit(int exitType);

    /** The play was stopped; networkOn: the network was connected then. */
    void onPlayStopped(boolean networkOn);

    void onError(int code, String msg);

    void onRelease();

    void onMessage();

    void onLoadComplete(boolean fileLoadComplete);

    void onPlayerAction();
}
