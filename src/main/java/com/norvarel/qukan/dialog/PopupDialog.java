package com.norvarel.qukan.dialog;

import android.app.Activity;
import android.content.Context;

import com.norvarel.qukan.pop.PopupTask;

import java.util.List;

/**
 * A BaseDialog that is also a PopupTask, so it can be shown again on another page.
 */
public abstract class PopupDialog extends BaseDialog implements PopupTask {

    protected int conflictResult;

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This dialog when it was built on that activity, else a copy built on it.
     */
    public BaseDialog withActivity(Activity activity) {
        return context == activity ? this : (BaseDialog) copyFor(activity);
    }

    protected abstract List<String> getLabels();

    @Override
    public void setConflictResult(int result) {
        this.conflictResult = result;
    }
}
