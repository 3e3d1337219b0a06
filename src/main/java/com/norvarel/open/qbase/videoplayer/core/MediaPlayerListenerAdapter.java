/*
 * Gives every MediaPlayerListener callback an empty body, so a listener can extend this class and
 * override only the callbacks it needs; any callback it leaves alone is received and dropped.
 */
package com.norvarel.open.qbase.videoplayer.core;

import android.net.Uri;

/**
 * A MediaPlayerListener that ignores every callback; override the ones needed.
 */
public class MediaPlayerListenerAdapter implements MediaPlayerListener {
    @Override
    public void setVideoUri(Uri uri) {
    }

    @Override
    public void onMediaPlayStart(Uri uri) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onRenderingStart() {
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onProgress(long progress, long total) {
    }

    @Override
    public void onBlockStart(int blockType) {
    }

    @Override
    public void onBufferEnd(int blockType) {
    }

    @Override
    public void onClickPause() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onReplay(boolean autoFired) {
    }

    @Override
    public void onExit(int exitType) {
    }

    @Override
    public void onPlayStopped(boolean networkOn) {
    }

    /**
     * Errors are dropped here as well, so a subclass that must react to a failed play has to
     * override this.
     */
    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onMessage() {
    }

    @Override
    public void onLoadComplete(boolean fileLoadComplete) {
    }

    @Override
    public void onPlayerAction() {
    }
}
