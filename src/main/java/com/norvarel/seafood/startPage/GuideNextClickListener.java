/*
 * Passes each click to GuideFragment.onOpenPacketClick together with the clicked view, so the
 * handling stays in the fragment this listener was built with.
 */
package com.norvarel.seafood.startPage;

import android.view.View;

public final class GuideNextClickListener implements View.OnClickListener {
    private final GuideFragment guideFragment;

    GuideNextClickListener(GuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }

    @Override
    public void onClick(View v) {
        guideFragment.onOpenPacketClick(v);
    }
}
