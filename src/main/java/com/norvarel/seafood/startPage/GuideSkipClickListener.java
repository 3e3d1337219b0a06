/*
 * Passes each click to GuideFragment.onWithdrawBottomClick together with the clicked view, so the
 * handling stays in the fragment this listener was built with.
 */
package com.norvarel.seafood.startPage;

import android.view.View;

public final class GuideSkipClickListener implements View.OnClickListener {
    private final GuideFragment guideFragment;

    GuideSkipClickListener(GuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }

    @Override
    public void onClick(View v) {
        guideFragment.onWithdrawBottomClick(v);
    }
}
