/*
 * Butter Knife binding for SHortCutDialog. The constructor finds the title, message, cancel and
 * confirm views in the source view and writes them into the dialog's fields. It also routes clicks
 * on both buttons to the dialog's onViewClicked through debouncing listeners. unbind() undoes this
 * exactly once, nulling those fields and detaching the listeners. The button views are kept here
 * so their listeners can still be removed after the dialog's fields are cleared.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class SHortCutDialog_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Non-null from construction until unbind(), and a null value is how a second unbind() is
     * detected.
     */
    private SHortCutDialog target;

    /**
     * Retained button views, needed only so unbind() can remove the click listeners set on them.
     */
    private View viewCancel;
    private View viewSure;

    @UiThread
    public SHortCutDialog_ViewBinding(SHortCutDialog target, View source) {
        MethodBeat.i(1029);
        this.target = target;

        View view;
        // Butter Knife throws when a required view is missing or has the wrong type, and the
        // quoted description names the field in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_permission, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel_permission, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel_permission, "field 'btnCancel'", TextView.class);
        viewCancel = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;
            @Override
            public void doClick(View p0) {
                MethodBeat.i(1031);
                MethodTrampoline methodTrampoline = sMethodTrampoline;
                if (methodTrampoline != null) {
                    TrampolineResult patchResult = methodTrampoline.invoke(1, 8727, this, new Object[]{p0}, void.class);
                    if (patchResult.patched && !patchResult.callOriginal) {
                        MethodBeat.o(1031);
                        return;
                    }
                }
                // Both buttons call the same onViewClicked and pass the clicked view, so that view
                // is the handler's only way to tell which button fired.
                target.onViewClicked(p0);
                MethodBeat.o(1031);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure_permission, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = Utils.castView(view, R.id.btn_sure_permission, "field 'btnSure'", TextView.class);
        viewSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;
            @Override
            public void doClick(View p0) {
                MethodBeat.i(1032);
                MethodTrampoline methodTrampoline = sMethodTrampoline;
                if (methodTrampoline != null) {
                    TrampolineResult patchResult = methodTrampoline.invoke(1, 8728, this, new Object[]{p0}, void.class);
                    if (patchResult.patched && !patchResult.callOriginal) {
                        MethodBeat.o(1032);
                        return;
                    }
                }
                target.onViewClicked(p0);
                MethodBeat.o(1032);
            }
        });
        // The message view is bound last, after both click listeners are attached.
        target.tvPermissionMsg = Utils.findRequiredViewAsType(source, R.id.tv_message_permission, "field 'tvPermissionMsg'", TextView.class);
        MethodBeat.o(1029);
    }

    @CallSuper
    @Override
    public void unbind() {
        MethodBeat.i(1030);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(1, 8726, this, new Object[0], void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1030);
                return;
            }
        }
        SHortCutDialog target = this.target;
        // A second unbind() throws IllegalStateException; the exit marker is emitted before the
        // throw so the trace stays paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1030);
            throw exception;
        }
        this.target = null;

        target.tvTitle = null;
        target.btnCancel = null;
        target.btnSure = null;
        target.tvPermissionMsg = null;

        // The anonymous listeners hold the dialog, so detaching them stops the button views from
        // keeping the dialog reachable.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewSure.setOnClickListener(null);
        viewSure = null;
        MethodBeat.o(1030);
    }
}
