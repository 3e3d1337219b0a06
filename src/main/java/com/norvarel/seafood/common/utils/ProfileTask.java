/*
 * A Runnable that carries one profile action to a worker thread, where run passes it to
 * AnalyticsHelper.trackProfile. AnalyticsHelper.trackProfileAsync creates and submits it.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ProfileTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * The action is fixed at construction, and trackProfile acts only on the values 1 and 2.
     */
    private final int action;

    ProfileTask(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        MethodBeat.i(993);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8691, this,
                    new Object[0], void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(993);
                return;
            }
        }
        AnalyticsHelper.trackProfile(action);
        MethodBeat.o(993);
    }
}
