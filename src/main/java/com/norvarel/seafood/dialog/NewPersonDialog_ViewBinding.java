/*
 * Connects NewPersonDialog to its inflated layout. The constructor finds the tips text view and
 * stores it in the dialog's field. It then routes clicks on the rob and close images to
 * onViewClicked through debouncing listeners, which drop rapid repeat taps. unbind undoes all of
 * this and may run only once.
 */
package com.norvarel.seafood.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.seafood.R;

public class NewPersonDialog_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and unbind uses null as its already-cleared marker.
     */
    private NewPersonDialog target;

    /**
     * Kept only so unbind can detach the listeners set on these same views.
     */
    private View viewImgRob;
    private View viewImgClose;

    @UiThread
    public NewPersonDialog_ViewBinding(final NewPersonDialog target, View source) {
        this.target = target;

        // A required lookup fails if the id is absent or the view has another type, and the string
        // names the member in that error.
        target.tvNewPersonTips = Utils.findRequiredViewAsType(source, R.id.tv_new_person_tips, "field 'tvNewPersonTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_rob, "method 'onViewClicked'");
        viewImgRob = view;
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
        NewPersonDialog target = this.target;
        // A second unbind throws here instead of dereferencing the views it already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNewPersonTips = null;

        viewImgRob.setOnClickListener(null);
        viewImgRob = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}
