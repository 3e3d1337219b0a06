/*
 * Runnable that calls onStartupFinished on the bound MainActivity, unless the static trampoline
 * handles run and skips the original; MethodBeat id 1293 opens and closes around it.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityGRunner implements Runnable {

    /**
     * Public and static, so setting it changes run for every instance at once.
     */
    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityGRunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1293);
        TrampolineResult trampolineResult;
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8960,
                this,
                new Object[0],
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1293);
            return;
        }
        activity.onStartupFinished();
        MethodBeat.o(1293);
    }
}
