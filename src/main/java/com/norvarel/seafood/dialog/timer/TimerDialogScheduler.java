/*
 * On page selection, shows a new TimerDoubleDialog when DateUtils.daysBetween, applied to the
 * stored last-show time and the current time, is positive. Both times are formatted to
 * second-precision strings before the comparison. When a dialog is due, the new time is stored
 * first; then, if the activity is alive, any earlier dialog is dismissed and unregistered from
 * PopupManager. The new dialog is shown with the selected index as its highlighted day.
 */
package com.norvarel.seafood.dialog.timer;

import android.app.Activity;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.time.TimeManager;
import com.norvarel.seafood.common.page.PageSelectListener;
import com.norvarel.seafood.common.utils.DateUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.ReferenceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerDialogScheduler implements PageSelectListener {

    private final String lastShowTimeKey = "last_show_time";
    /**
     * Soft, so the collector may drop the last dialog; a cleared reference just skips the release
     * step.
     */
    private SoftReference<BaseDialog> dialogRef;

    /**
     * Does nothing when ReferenceUtils reports the reference cleared, otherwise dismisses,
     * unregisters, then clears it.
     */
    private void releaseDialog(SoftReference<BaseDialog> reference) {
        if (!ReferenceUtils.isReferenceCleared(reference)) {
            dismissAndRemove(reference.get());
            reference.clear();
        }
    }

    private void dismissAndRemove(BaseDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs even when the dialog is not showing, so a dialog that never appeared or already
        // closed is still unregistered.
        PopupManager.getInstance().removeDialog(dialog);
    }

    @Override
    public void onPageSelected(Activity activity, int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // With nothing stored, the default 0 formats as the epoch moment in the device time zone.
        long lastShowTime = PreferenceUtils.getLong(lastShowTimeKey, 0);
        long currentTime = TimeManager.getInstance().getCurrentTime();

        String last = format.format(new Date(lastShowTime));
        String current = format.format(new Date(currentTime));

        if (DateUtils.daysBetween(last, current) > 0) {
            // Saved before the activity check, so a dead activity still uses up this showing.
            PreferenceUtils.putLong(lastShowTimeKey, currentTime);

            if (ActivityUtils.isActivityAlive(activity)) {
                if (!ReferenceUtils.isReferenceCleared(dialogRef)) {
                    releaseDialog(dialogRef);
                }

                TimerDoubleDialog dialog = new TimerDoubleDialog(activity);
                dialog.setSelectedDay(i);
                dialogRef = new SoftReference<>(dialog);
                PopupManager.showDialog(activity, dialog);
            }
        }
    }
}
