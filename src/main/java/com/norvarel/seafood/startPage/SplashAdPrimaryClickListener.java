/*
 * Routes clicks on the ad view to SplashAdFragment.onAdClick with the clicked view, unless the
 * static patch trampoline handles the click and declines the original.
 */
package com.norvarel.seafood.startPage;

import android.view.View;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards ad clicks to {@link SplashAdFragment}.
 */
public final class SplashAdPrimaryClickListener implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;
    private final SplashAdFragment splashFragment;

    SplashAdPrimaryClickListener(SplashAdFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1722);
        MethodTrampoline trampoline = SplashAdPrimaryClickListener.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9385, this, new Object[]{v}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1722);
                return;
            }
        }
        // The view is passed through unchanged, so the fragment can tell which view was clicked if
        // one listener serves several views.
        splashFragment.onAdClick(v);
        MethodBeat.o(1722);
    }
}
