package com.norvarel.open.qbase.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over a playing video: the player shows it in its attach view, tells it what the play does and hands it
 * the MediaControl its taps use.
 */
public abstract class BaseVideoController extends FrameLayout {
    private MediaControl videoControl;

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected MediaControl getVideoControl() {
        return videoControl;
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.videoControl = mediaControl;
    }

    /** Where the player puts this controller; null keeps it out. */
    public abstract ViewGroup getAttachView();

    public abstract boolean canPlayAt(int position);

    public abstract boolean canPlayUri(Uri uri);

    /** A play was let through. */
    public abstract void hidePlayControls();

    /** The player's window went to the background. */
    public abstract void disableForeground();

    public abstract void enableForeground();

    public abstract void updateProgress(long position, long duration);

    /** The video is being opened. */
    public abstract void showClipProgress(Uri uri);

    /** Playback stalls to buffer; percent: how much is buffered. */
    public abstract void showClipProgressWithPercent(int percent);

    public abstract void hideClipProgress(int percent);

    public abstract void hidePlayImage();

    public abstract void onVisibilityChanged(boolean isVisible);

    public abstract void onPlayerReset();

    public abstract void onPrepared();

    public abstract void onPlayStart();
}
