/*
 * Binds BackDialog's views and click handling for ButterKnife. The constructor fills three view
 * fields on the dialog from source and attaches a debouncing click listener to three clickable
 * views, each forwarding to target.onViewClicked. It keeps those views so that unbind can detach
 * the listeners and null every reference it set. A binding is released once: a second unbind
 * throws.
 */
package com.norvarel.seafood.dialog.back;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BackDialog_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Cleared in unbind, after which null marks the binding as released.
     */
    private BackDialog target;

    /**
     * These three views are kept only so unbind can remove their listeners.
     */
    private View viewLookAd;
    private View viewNotGet;
    private View viewClose;

    @UiThread
    public BackDialog_ViewBinding(BackDialog target, View source) {
        MethodBeat.i(1203);
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or of a different type, so the layout must contain all three.
        target.imgWelcome = Utils.findRequiredViewAsType(source, R.id.img_welcome, "field 'imgWelcome'", NetworkImageView.class);
        target.tvBackCoin = Utils.findRequiredViewAsType(source, R.id.tv_back_coin, "field 'tvBackCoin'", TextView.class);
        target.imgBackCoin = Utils.findRequiredViewAsType(source, R.id.img_back_coin, "field 'imgBackCoin'", NetworkImageView.class);
        // The description string appears in the error thrown when the view is absent.
        view = Utils.findRequiredView(source, R.id.tv_look_ad, "method 'onViewClicked'");
        viewLookAd = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive before the previous click
        // has been handled, so rapid taps on these views reach onViewClicked only once. Each
        // listener has its own static trampoline field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(1205);
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 8885, this, new Object[]{v}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        MethodBeat.o(1205);
                        return;
                    }
                }
                // Passes the clicked view so that onViewClicked can switch on its id.
                target.onViewClicked(v);
                MethodBeat.o(1205);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_get, "method 'onViewClicked'");
        viewNotGet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;
            @Override
            public void doClick(View v) {
                MethodBeat.i(1206);
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 8886, this, new Object[]{v}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        MethodBeat.o(1206);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(1206);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;
            @Override
            public void doClick(View v) {
                MethodBeat.i(1207);
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 8887, this, new Object[]{v}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        MethodBeat.o(1207);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(1207);
            }
        });
        MethodBeat.o(1203);
    }

    @CallSuper
    @Override
    public void unbind() {
        MethodBeat.i(1204);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8884, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1204);
                return;
            }
        }

        // Copied to a local before the field is cleared, so the dialog's view fields can still be
        // nulled below.
        BackDialog target = this.target;
        if (target == null) {
            // A second call finds target null and throws. MethodBeat.o runs first, so the bracket
            // still closes.
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1204);
            throw e;
        }
        this.target = null;

        target.imgWelcome = null;
        target.tvBackCoin = null;
        target.imgBackCoin = null;

        // Each anonymous listener captures target, so removing them drops those references from
        // the views.
        viewLookAd.setOnClickListener(null);
        viewLookAd = null;
        viewNotGet.setOnClickListener(null);
        viewNotGet = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        MethodBeat.o(1204);
    }
}
