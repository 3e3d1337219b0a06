package com.norvarel.seafood.shortvideo.ui.progress;

import com.norvarel.open.qbase.videoplayer.core.PlayerListenerAdapter;

/**
 * Calls {@link #onTriggered()} once, the first time playback progress passes the threshold percentage.
 */
public abstract class ThresholdProgressListener extends PlayerListenerAdapter {
    private boolean triggered;
    private int triggerPercent = 0;

    @Override
    public void onProgress(long progress, long max) {
        // The percent uses integer division, so progress 1 of 200 gives 0 and does not fire.
        // Because the check is strictly greater, a threshold of 0 fires on the first nonzero
        // percent. The flag limits it to one call.
        if (progress * 100 / max > triggerPercent && !triggered) {
            triggered = true;
            onTriggered();
        }
    }

    public abstract void onTriggered();
}
