/*
 * Runnable that forwards run to the bound MainActivity's initAdService, after first offering the
 * call to an optional static trampoline; MethodBeat id 1295 brackets run whichever way it exits.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityBRunner implements Runnable {

    /**
     * Static, so one trampoline is shared by every instance; null means nothing intercepts run.
     */
    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityBRunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1295);
        TrampolineResult trampolineResult;
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8962,
                this,
                new Object[0],
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1295);
            return;
        }
        activity.initAdService();
        MethodBeat.o(1295);
    }
}
