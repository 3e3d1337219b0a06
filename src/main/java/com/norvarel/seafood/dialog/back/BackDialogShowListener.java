/*
 * Forwards the dialog's show event to BackDialog.reportShowEvent, unless the static trampoline
 * handles onShow first. It keeps a final reference to the dialog it was created for.
 */
package com.norvarel.seafood.dialog.back;

import android.content.DialogInterface;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class BackDialogShowListener implements DialogInterface.OnShowListener {
    public static MethodTrampoline sMethodTrampoline;

    private final BackDialog dialog;

    /**
     * Package-private, so only code in this package, such as BackDialog's constructor, creates it.
     */
    BackDialogShowListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        MethodBeat.i(1195);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8878, this, new Object[]{dialogInterface}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1195);
                return;
            }
        }
        dialog.reportShowEvent(dialogInterface);
        MethodBeat.o(1195);
    }
}
