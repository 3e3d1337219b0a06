/*
 * Handles confirmation in the exit dialog on the settings screen: onConfirm() closes the app
 * through the activity's exitApp(), unless the static sMethodTrampoline hook first intercepts the
 * call with a valid result.
 */
package com.norvarel.personal.setting;

import com.norvarel.personal.dialog.CustomAlbumExitDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class SettingExitListener implements CustomAlbumExitDialog.ExitConfirmListener {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Activity passed in at construction; exitApp() is called on it whenever the confirmation is
     * not intercepted.
     */
    private final SettingActivity activity;

    SettingExitListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
            MethodBeat.i(516);
        final MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            final TrampolineResult tr = mt.invoke(1, 4306, this, new Object[0], void.class);
            if (tr.intercepted && !tr.invalid) {
                MethodBeat.o(516);
                return;
            }
        }
        activity.exitApp();
            MethodBeat.o(516);
    }
}
