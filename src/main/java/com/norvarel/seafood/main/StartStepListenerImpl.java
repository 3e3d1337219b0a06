/*
 * Implements DoubleRewardCallback for MainActivity by forwarding the int from onDoubleReward to
 * setPendingStatus; a static trampoline may take the call first, and MethodBeat id 1302 brackets
 * both exit paths.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.start.DoubleRewardCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class StartStepListenerImpl implements DoubleRewardCallback {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    StartStepListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleReward(int i) {
        MethodBeat.i(1302);
        TrampolineResult trampolineResult;
        // The int is boxed into an Integer so it fits the trampoline's Object[] argument list.
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8970,
                this,
                new Object[]{new Integer(i)},
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1302);
            return;
        }
        this.activity.setPendingStatus(i);
        MethodBeat.o(1302);
    }
}
