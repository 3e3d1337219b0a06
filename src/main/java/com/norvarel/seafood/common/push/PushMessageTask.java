/*
 * Runnable that carries one push payload string to PushNotificationHandler.trackReceive.
 * onDataReceived submits it to ThreadPool, so parsing and tracking run there instead of in the
 * push callback.
 */
package com.norvarel.seafood.common.push;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class PushMessageTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Raw JSON payload; onDataReceived only builds a task for a non-empty one.
     */
    private final String message;

    PushMessageTask(final String message) {
        this.message = message;
    }

    @Override
    public void run() {
        MethodBeat.i(760);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8385, this, new Object[0], void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(760);
                return;
            }
        }
        PushNotificationHandler.trackReceive(message);
        MethodBeat.o(760);
    }
}
