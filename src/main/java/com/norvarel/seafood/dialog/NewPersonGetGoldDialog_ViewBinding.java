/*
 * Connects NewPersonGetGoldDialog to its layout. The constructor resolves two NetworkImageViews
 * and two TextViews into the dialog's fields. It then attaches debouncing click listeners to the
 * withdraw view and the close image, and both forward to onViewClicked, which switches on the
 * clicked id. unbind clears the dialog reference first, then nulls the four fields and detaches
 * both listeners.
 */
package com.norvarel.seafood.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;

public class NewPersonGetGoldDialog_ViewBinding implements Unbinder {

    private NewPersonGetGoldDialog target;

    /**
     * Held so unbind can remove each listener from the same view object it was set on.
     */
    private View viewGetDirectWithdraw;
    private View viewImgClose;

    @UiThread
    public NewPersonGetGoldDialog_ViewBinding(final NewPersonGetGoldDialog target, View source) {
        this.target = target;

        // Every lookup is required, so a layout missing one of these ids, or holding a view of
        // another type there, fails at this point.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", NetworkImageView.class);
        target.imgGold = Utils.findRequiredViewAsType(source, R.id.img_gold, "field 'imgGold'", NetworkImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
        // One local is reused for both clickable views, and each view is saved to its field before
        // the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_get_direct_withdraw, "method 'onViewClicked'");
        viewGetDirectWithdraw = view;
        // Passing the clicked view lets a single onViewClicked tell withdraw from close by id.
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
        NewPersonGetGoldDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so that the guard above trips on any later call.
        this.target = null;

        target.imgBg = null;
        target.imgGold = null;
        target.tvTitle = null;
        target.tvGoldNum = null;

        viewGetDirectWithdraw.setOnClickListener(null);
        viewGetDirectWithdraw = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
