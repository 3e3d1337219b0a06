package com.norvarel.qukan.pop;

import android.app.Activity;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.condition.PopCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up queue of one page: at most one dialog shows at a time.
 */
public class PopHost implements PopCondition {

    final Activity activity;
    final List<BaseDialog> queue = new ArrayList<>();
    BaseDialog showing;

    PopHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unless one shows, shows the queued dialog that may show now with the highest priority; on a
     * tie the earlier one, unless comparePriority puts the later one first.
     */
    void showNext() {
        if (showing != null || activity.isFinishing()) {
            return;
        }
        BaseDialog next = null;
        for (BaseDialog dialog : queue) {
            if (dialog.canShow(this) && (next == null || dialog.getPriority() > next.getPriority()
                    || dialog.getPriority() == next.getPriority() && dialog.comparePriority(next) > 0)) {
                next = dialog;
            }
        }
        if (next != null) {
            queue.remove(next);
            showing = next;
            next.show();
        }
    }
}
