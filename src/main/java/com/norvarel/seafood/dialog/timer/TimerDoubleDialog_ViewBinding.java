/*
 * Connects TimerDoubleDialog's ButterKnife fields and click handlers to views found under a source
 * view, and undoes this in unbind. The constructor fills the three view fields. It routes clicks
 * on the get-money and close views to onViewClicked, keeping those views so unbind can detach
 * their listeners. unbind may run once per binding; a second call throws IllegalStateException.
 */
package com.norvarel.seafood.dialog.timer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;

public class TimerDoubleDialog_ViewBinding implements Unbinder {
    private TimerDoubleDialog target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View view2131296956;
    private View view2131296539;

    @UiThread
    public TimerDoubleDialog_ViewBinding(final TimerDoubleDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup fails when the id is missing or the view has another type; the text names
        // the field or method for that error.
        target.imageTimerBg = Utils.findRequiredViewAsType(source, R.id.image_timer_bg, "field 'imageTimerBg'", NetworkImageView.class);
        target.dayLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'dayLinearLayout'", LinearLayout.class);
        target.llWhichDay = Utils.findRequiredViewAsType(source, R.id.ll_how_day, "field 'llWhichDay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_get_money, "method 'onViewClicked'");
        view2131296956 = view;
        // The debouncing listener drops rapid repeated clicks, so one tap cannot dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        view2131296539 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerDoubleDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that any later call hits the check above.
        this.target = null;

        target.imageTimerBg = null;
        target.dayLinearLayout = null;
        target.llWhichDay = null;

        // Detaching the listeners stops the views from holding the dialog after unbind.
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131296539.setOnClickListener(null);
        view2131296539 = null;
    }
}
