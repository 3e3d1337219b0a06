/*
 * Runnable that calls startBackgroundTask on the MainActivity it was built with, unless a static
 * MethodTrampoline takes over the call, with MethodBeat id 1299 opened and closed on both exit
 * paths.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityARunner implements Runnable {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityARunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1299);
        TrampolineResult trampolineResult;
        // The activity call is skipped only when the trampoline reports handled and not
        // callOriginal; a null trampoline, or callOriginal set, lets it run.
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8966,
                this,
                new Object[0],
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1299);
            return;
        }
        activity.startBackgroundTask();
        MethodBeat.o(1299);
    }
}
