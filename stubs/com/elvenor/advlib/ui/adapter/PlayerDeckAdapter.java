/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) player control of a banner: play and stop drive the
 * banner's video ad player; a banner without one is left as it is.
 */
package com.elvenor.advlib.ui.adapter;

import com.elvenor.advlib.trdparty.components.TrdPlayerView;
import com.elvenor.advlib.ui.banner.ADBanner;

public class PlayerDeckAdapter {
    private final ADBanner banner;

    public PlayerDeckAdapter(ADBanner banner) {
        this.banner = banner;
    }

    public void play() {
        TrdPlayerView player = banner.getPlayerView();
        if (player != null) {
            player.startPlayback();
        }
    }

    public void stop() {
        TrdPlayerView player = banner.getPlayerView();
        if (player != null) {
            player.stopPlayback();
        }
    }
}
