/*
 * Posts empty marker events on the default EventBus; subscribers tell them apart only by class,
 * because neither event carries any data.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {
    public static MethodTrampoline sMethodTrampoline;

    public static void postTaskEvent() {
        MethodBeat.i(913);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8554, null, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(913);
                return;
            }
        }
        // A fresh instance is posted on each call, so subscribers receive one event per call.
        TaskEvent event = new TaskEvent();
        EventBus.getDefault().post(event);
        MethodBeat.o(913);
    }

    public static void postRefreshEvent() {
        MethodBeat.i(914);
        if (sMethodTrampoline != null) {
            final TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8555, null, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.passThrough) {
                MethodBeat.o(914);
                return;
            }
        }
        // Works like postTaskEvent but with the refresh type, so each subscriber handles only the
        // class it registered for.
        RefreshEvent event = new RefreshEvent();
        EventBus.getDefault().post(event);
        MethodBeat.o(914);
    }

    /**
     * Has no fields; receivers react to its type alone.
     */
    public static class TaskEvent {
    }

    public static class RefreshEvent {
    }
}
