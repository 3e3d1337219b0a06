package com.norvarel.qukan.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norvarel.qukan.dialog.callback.DialogActionCallback;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.pop.condition.PopCondition;

/**
 * A dialog that waits in its page's queue of PopupManager. Subclasses answer the pop hooks: may it
 * show now, its priority (higher shows first) and its order against another on a tie.
 */
public abstract class BaseDialog extends Dialog implements PopItem {

    protected Context context;
    protected DialogActionCallback dialogListener;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public PopItem createPopItem(Context context) {
        return null;
    }

    public boolean canShow(PopCondition condition) {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    public int getPopType() {
        return 0;
    }

    /**
     * Above 0 shows this dialog before another of the same priority.
     */
    public int comparePriority(PopItem other) {
        return 0;
    }

    public void setActionCallback(DialogActionCallback callback) {
        this.dialogListener = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PopupManager.getInstance().onDismissed(this);
    }
}
