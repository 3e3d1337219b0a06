/*
 * Attaches debouncing click listeners to tv_get_wx and img_close in the dialog's layout, and both
 * forward to onViewClicked. No fields of the dialog are assigned, so unbind only drops the target
 * and detaches the two listeners.
 */
package com.norvarel.seafood.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.seafood.R;

public class NewPersonInviteDialog_ViewBinding implements Unbinder {

    /**
     * Null marks a finished unbind, which the guard in unbind checks.
     */
    private NewPersonInviteDialog target;

    private View viewGetWx;
    private View viewImgClose;

    @UiThread
    public NewPersonInviteDialog_ViewBinding(final NewPersonInviteDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from source, and the message names onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_get_wx, "method 'onViewClicked'");
        viewGetWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        viewImgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPersonInviteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops later taps from reaching a dialog that is no longer bound.
        viewGetWx.setOnClickListener(null);
        viewGetWx = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
