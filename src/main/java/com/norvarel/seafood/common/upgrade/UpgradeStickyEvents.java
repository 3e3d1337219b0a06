/*
 * Publishes an enabled or disabled flag as a sticky event on the default EventBus and reads it
 * back. postStickyState replaces any earlier FeatureFlag sticky with one of two shared instances,
 * so isEnabled and later subscribers see the latest value. isEnabled reports false until a state
 * has been posted. Both methods are static and first defer to the trampoline when it is set.
 */
package com.norvarel.seafood.common.upgrade;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

public class UpgradeStickyEvents {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * Two instances are made once and reused for every post, so subscribers receive the same
     * object each time the same value is posted.
     */
    private static final FeatureFlag enabledEvent;
    private static final FeatureFlag disabledEvent;
    static {
        MethodBeat.i(874);
        enabledEvent = new FeatureFlag(true);
        disabledEvent = new FeatureFlag(false);
        MethodBeat.o(874);
    }

    public static void postStickyState(boolean enabled) {
        MethodBeat.i(872);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8494, null, new Object[]{Boolean.valueOf(enabled)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(872);
                return;
            }
        }
        if (enabled) {
            EventBus bus = EventBus.getDefault();
            // Only one FeatureFlag sticky is kept; the old one is removed before the new one is
            // posted.
            bus.removeStickyEvent(FeatureFlag.class);
            bus.postSticky(enabledEvent);
        } else {
            EventBus bus = EventBus.getDefault();
            bus.removeStickyEvent(FeatureFlag.class);
            bus.postSticky(disabledEvent);
        }
        MethodBeat.o(872);
    }

    public static boolean isEnabled() {
        MethodBeat.i(873);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8495, null, new Object[0], Boolean.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                boolean booleanValue = ((Boolean) patchResult.value).booleanValue();
                MethodBeat.o(873);
                return booleanValue;
            }
        }
        // The sticky event is looked up by class, so it holds whichever value postStickyState
        // posted last.
        FeatureFlag stickyEvent = EventBus.getDefault().getStickyEvent(FeatureFlag.class);
        // If no sticky is present, because nothing was posted yet or it was removed, the flag
        // reads as disabled.
        if (stickyEvent != null) {
            boolean isEnabled = stickyEvent.isEnabled();
            MethodBeat.o(873);
            return isEnabled;
        }
        MethodBeat.o(873);
        return false;
    }
}
