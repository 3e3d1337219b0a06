/*
 * Wraps another PushReceiver and passes each of the three callbacks straight through to it, after
 * first giving the static hook a chance to handle the call. PushReceiverHolder.setReceiver stores
 * the caller's receiver inside one of these, so once a receiver is set, every push callback in
 * this module passes through this class.
 */
package com.norvarel.open.qbase.push;

import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ReceiverForwarder implements PushReceiver {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Set once by the constructor; calls are forwarded to it with no null check.
     */
    private PushReceiver delegate;

    public ReceiverForwarder(PushReceiver receiver) {
        delegate = receiver;
    }

    @Override
    public void onClientId(Context context, String clientId) {
        MethodTrampoline trampoline = ReceiverForwarder.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3486, this, new Object[]{context, clientId},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        // Arguments reach the delegate unchanged; nothing is filtered, queued or retried here.
        delegate.onClientId(context, clientId);
    }

    @Override
    public void onNotificationClicked(Context context, boolean fromPushChannel, String extra) {
        MethodTrampoline trampoline = ReceiverForwarder.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3487, this,
                    new Object[]{context, new Boolean(fromPushChannel), extra}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        delegate.onNotificationClicked(context, fromPushChannel, extra);
    }

    @Override
    public void onDataReceived(Context context, String data) {
        MethodTrampoline trampoline = ReceiverForwarder.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3488, this, new Object[]{context, data}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        delegate.onDataReceived(context, data);
    }
}
