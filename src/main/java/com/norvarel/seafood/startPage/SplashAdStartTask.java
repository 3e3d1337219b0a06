/*
 * Runnable that, when run, calls SplashAdFragment.goToMainAfterAdClick on the fragment captured at
 * construction, unless the static patch trampoline handles the run first.
 */
package com.norvarel.seafood.startPage;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Runs the delayed task of {@link SplashAdFragment}.
 */
public final class SplashAdStartTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Held strongly, so the fragment stays reachable for as long as this task is queued or
     * referenced.
     */
    private final SplashAdFragment splashFragment;

    SplashAdStartTask(SplashAdFragment splashFragment) {
        this.splashFragment = splashFragment;
    }

    @Override
    public void run() {
        MethodBeat.i(1724);
        MethodTrampoline trampoline = SplashAdStartTask.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9387, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1724);
                return;
            }
        }
        splashFragment.goToMainAfterAdClick();
        MethodBeat.o(1724);
    }
}
