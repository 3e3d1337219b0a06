/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) player view contract: the app's player for video
 * ads (registered in Components) extends it; the SDK drives it and hears its events.
 */
package com.elvenor.advlib.trdparty.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class TrdPlayerView extends FrameLayout {

    public interface TrdPlayerViewEventListener {
        void onErrorPlayback(TrdPlayerView view, String message, Bundle bundle);

        void onMediaRenderingStop(TrdPlayerView view, Bundle bundle);

        void onStartsPlayback(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStart(TrdPlayerView view, Bundle bundle);

        void onCompletePlayback(TrdPlayerView view, Bundle bundle);

        void onStopPlayback(TrdPlayerView view, Bundle bundle);
    }

    public TrdPlayerView(Context context) {
        super(context);
        init(context);
    }

    public TrdPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract void init(Context context);

    public abstract void startPlayback();

    public abstract void stopPlayback();

    public abstract void seekTo(long position);

    public abstract void recycle();

    public abstract void setVideoPath(String videoPath);

    public abstract void setTrdPlayerViewEventListener(TrdPlayerViewEventListener eventListener);

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract Object evaluateCommand(String command, Object... params);

    public abstract void setVolume(int volume);

    public abstract boolean toggleProgressController(boolean isShow);
}
