/*
 * Forwards a dialog's show event to the SHortCutDialog given at construction by calling its
 * reportShow. An installed static trampoline can take the call over and skip that forwarding.
 * MethodBeat entry and exit markers bracket each return path.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.content.DialogInterface;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public static MethodTrampoline sMethodTrampoline;
    private final SHortCutDialog dialog;

    DialogShowListener(SHortCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        MethodBeat.i(1027);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(1, 8724, this, new Object[]{dialogInterface}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1027);
                return;
            }
        }
        // Runs when no trampoline is installed, or when the trampoline's result asks for the
        // normal body.
        dialog.reportShow(dialogInterface);
        MethodBeat.o(1027);
    }
}
