/*
 * Receives the broadcast that createPinnedShortcut's PendingIntent triggers after
 * requestPinShortcut on API 26 and above. Apart from the trampoline hook and the MethodBeat
 * markers, onReceive does nothing with the context or intent.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * <p>
 * 快捷方式接收器
 *
 */
public class ShortcutReceiver extends BroadcastReceiver {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodBeat.i(1045);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(1, 8740, this, new Object[]{context, intent}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1045);
                return;
            }
        }
        // With no hook installed, or when the hook asks for the normal body, the broadcast is
        // received and ignored.
        MethodBeat.o(1045);
    }
}
