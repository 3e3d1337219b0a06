/*
 * Holds an on/off value fixed at construction and reports it through isEnabled, unless an
 * installed trampoline answers the call first.
 */
package com.norvarel.seafood.common.upgrade;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 功能开关类
 */
public class FeatureFlag {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Has no setter, so it keeps the constructor's value for the object's whole life.
     */
    private boolean enabled;

    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        MethodBeat.i(897);
        // A non-null trampoline whose result is handled and not pass-through supplies the answer;
        // otherwise the stored flag is returned.
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult
                    = sMethodTrampoline.invoke(1, 8518, this, new Object[0], boolean.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                boolean booleanValue = (Boolean) trampolineResult.result;
                MethodBeat.o(897);
                return booleanValue;
            }
        }
        boolean enabled = this.enabled;
        MethodBeat.o(897);
        return enabled;
    }
}
