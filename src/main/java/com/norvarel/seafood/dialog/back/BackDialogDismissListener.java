/*
 * Forwards each dismissal of a BackDialog to that dialog's reportExposure, passing along the
 * DialogInterface that was dismissed.
 */
package com.norvarel.seafood.dialog.back;

import android.content.DialogInterface;

public final class BackDialogDismissListener implements DialogInterface.OnDismissListener {

    private final BackDialog dialog;

    BackDialogDismissListener(BackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.reportExposure(dialog);
    }
}
