/*
 * Holds the one process-wide PushReceiver that push entry points reach through getReceiver.
 * setReceiver stores the given receiver wrapped in a ReceiverForwarder. Until setReceiver is
 * called, getReceiver returns a new placeholder receiver that only logs that it was not
 * initialized. Both static methods, and each placeholder callback, first defer to a hook that can
 * supply the result instead.
 */
package com.norvarel.open.qbase.push;

import android.content.Context;

import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PushReceiverHolder {

    /**
     * Null until setReceiver runs its body.
     */
    private static PushReceiver receiver;
    public static MethodTrampoline sMethodTrampoline;

    public static void setReceiver(PushReceiver receiver) {
        MethodTrampoline trampoline = PushReceiverHolder.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3468, null, new Object[]{receiver}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        // A null receiver is still wrapped, so afterwards getReceiver returns the forwarder and
        // its calls go to a null delegate.
        PushReceiverHolder.receiver = new ReceiverForwarder(receiver);
    }

    public static PushReceiver getReceiver() {
        MethodTrampoline trampoline = PushReceiverHolder.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3469, null, new Object[0], PushReceiver.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (PushReceiver) patchResult.result;
            }
        }

        // A new placeholder is built on each call while no receiver is set, so holding on to one
        // will not pick up a receiver set later.
        if (receiver == null) {
            return new PushReceiver() {
                // The placeholder's own hook field; the holder's sMethodTrampoline does not reach
                // these callbacks.
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void onClientId(Context context, String clientId) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult patchResult = trampoline.invoke(1, 3470, this,
                                new Object[]{context, clientId}, void.class);
                        if (patchResult.intercepted && !patchResult.passThrough) {
                            return;
                        }
                    }
                    // Events that arrive before setReceiver are dropped after this log line, not
                    // queued.
                    Logger.log("onReceiveClientId: PushReceiver not initialized.");
                }

                @Override
                public void onNotificationClicked(Context context, boolean fromPushChannel, String extra) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult patchResult = trampoline.invoke(1, 3471, this,
                                new Object[]{context, new Boolean(fromPushChannel), extra}, void.class);
                        if (patchResult.intercepted && !patchResult.passThrough) {
                            return;
                        }
                    }
                    Logger.log("onClickNotification: PushReceiver not initialized.");
                }

                @Override
                public void onDataReceived(Context context, String data) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult patchResult = trampoline.invoke(1, 3472, this,
                                new Object[]{context, data}, void.class);
                        if (patchResult.intercepted && !patchResult.passThrough) {
                            return;
                        }
                    }
                    Logger.log("onReceiveData: PushReceiver not initialized.");
                }
            };
        }
        return receiver;
    }
}
