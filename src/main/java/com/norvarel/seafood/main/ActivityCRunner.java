/*
 * Runnable whose run calls reloadUserState on the MainActivity passed to its constructor, with the
 * same trampoline check and MethodBeat bracket, id 1298, as the sibling runners in this package.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityCRunner implements Runnable {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityCRunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1298);
        TrampolineResult trampolineResult;
        // Both handled and not callOriginal must hold to return early; otherwise reloadUserState
        // runs.
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8965,
                this,
                new Object[0],
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1298);
            return;
        }
        activity.reloadUserState();
        MethodBeat.o(1298);
    }
}
