/*
 * Adapts MainActivity to IntentHandler: handle forwards the incoming Activity and Bundle to the
 * activity's handleTargetTab and returns its boolean, unless the static trampoline answers first
 * with its own result.
 */
package com.norvarel.seafood.main;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.main.handler.IntentHandler;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class ActivityHandlerImpl implements IntentHandler {

    public static MethodTrampoline sMethodTrampoline;

    private final MainActivity activity;

    ActivityHandlerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handle(Activity activity, Bundle bundle) {
        MethodBeat.i(1300);
        boolean booleanValue;
        TrampolineResult trampolineResult;
        if (sMethodTrampoline != null && (trampolineResult = sMethodTrampoline.invoke(
                1,
                8967,
                this,
                new Object[]{activity, bundle},
                Boolean.TYPE)).handled && !trampolineResult.callOriginal) {
            // A handled call without callOriginal returns the trampoline's result, unboxed from
            // Boolean, in place of handleTargetTab.
            booleanValue = (Boolean) trampolineResult.result;
            MethodBeat.o(1300);
            return booleanValue;
        }
        // The parameter named activity shadows the field, so this.activity is the bound
        // MainActivity while the bare name is the Activity passed in.
        booleanValue = this.activity.handleTargetTab(activity, bundle);
        MethodBeat.o(1300);
        return booleanValue;
    }

}
