/*
 * Implements BackCoinCallback for MainActivity: onBackCoin passes its string to openTargetPage,
 * unless the static trampoline, given the string as its single argument, handles the call without
 * callOriginal.
 */
package com.norvarel.seafood.main;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.start.BackCoinCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class StartReporterImpl implements BackCoinCallback {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    StartReporterImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackCoin(String str) {
        MethodBeat.i(1301);
        TrampolineResult trampolineResult;
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8968,
                this,
                new Object[]{str},
                Void.TYPE)).handled && !trampolineResult.callOriginal) {
            MethodBeat.o(1301);
            return;
        }
        // The string reaches openTargetPage as received; this class adds no check for null or
        // empty values.
        this.activity.openTargetPage(str);
        MethodBeat.o(1301);
    }
}
