/*
 * Runnable that calls checkUpgrade on the MainActivity it holds, first giving a static trampoline
 * the chance to replace the call; MethodBeat id 1296 marks entry and each exit.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityERunner implements Runnable {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityERunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MethodBeat.i(1296);
        TrampolineResult trampolineResult;
        // No arguments are passed, so the trampoline receives an empty array and a Void return
        // type.
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8963,
                this,
                new Object[0],
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1296);
            return;
        }
        activity.checkUpgrade();
        MethodBeat.o(1296);
    }
}
