package com.norvarel.seafood.shortvideo.ui.progress;

import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListenerAdapter;

/**
 * Calls {@link #onThresholdReached()} once, the first time playback progress passes the threshold percentage.
 */
public abstract class ThresholdProgressListener extends MediaPlayerListenerAdapter {
    private boolean triggered;
    private int triggerPercent = 0;

    @Override
    public void onProgress(long progress, long max) {
        // The percent uses integer division, so progress 1 of 200 gives 0 and does not fire.
        // Because the check is strictly greater, a threshold of 0 fires on the first nonzero
        // percent. The flag limits it to one call.
        if (max > 0 && progress * 100 / max > triggerPercent && !triggered) {
            triggered = true;
            onThresholdReached();
        }
    }

    public abstract void onThresholdReached();
}
