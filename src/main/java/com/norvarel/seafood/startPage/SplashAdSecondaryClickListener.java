/*
 * Routes clicks on the skip control to SplashAdFragment.onSkipClick with the clicked view, after
 * letting the static patch trampoline claim the click.
 */
package com.norvarel.seafood.startPage;

import android.view.View;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards skip clicks to {@link SplashAdFragment}.
 */
public final class SplashAdSecondaryClickListener implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;
    private final SplashAdFragment splashFragment;

    SplashAdSecondaryClickListener(SplashAdFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1723);
        MethodTrampoline trampoline = SplashAdSecondaryClickListener.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9386, this, new Object[]{v}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1723);
                return;
            }
        }
        // Kept separate from SplashAdPrimaryClickListener so the ad body and the skip control
        // reach different fragment methods.
        splashFragment.onSkipClick(v);
        MethodBeat.o(1723);
    }
}
