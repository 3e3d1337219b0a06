/*
 * Answers a page action by building a BackDialog from the activity and action string and handing
 * it to PopupManager to show, only while the activity is alive.
 */
package com.norvarel.seafood.dialog.back;

import android.app.Activity;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.seafood.common.page.PageActionListener;

public class BackDialogLauncher implements PageActionListener {

    @Override
    public void onPageAction(Activity activity, String action) {
        if (ActivityUtils.isActivityAlive(activity)) {
            PopupManager.showDialog(activity, new BackDialog(activity, action));
        }
    }
}
