/*
 * Routes each dismissal of a TimerDoubleDialog to its onDismissed, which stops the dialog's shake
 * animation.
 */
package com.norvarel.seafood.dialog.timer;

import android.content.DialogInterface;

public final class TimerDialogDismissListener implements DialogInterface.OnDismissListener {

    private final TimerDoubleDialog dialog;

    TimerDialogDismissListener(TimerDoubleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.onDismissed(dialog);
    }
}
