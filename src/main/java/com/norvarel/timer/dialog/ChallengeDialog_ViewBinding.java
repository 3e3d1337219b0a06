/*
 * Connects a ChallengeDialog to its inflated layout. The constructor fills the dialog's
 * imgDialogBg and tvDialogMsg fields and routes clicks on the close and continue views to the
 * dialog's onViewClicked; unbind undoes all of this, and only once. Each lookup throws if the id
 * is missing, and the typed lookups also throw if the view has another type. The click handlers
 * and unbind first pass their calls to their own static MethodTrampoline fields, in the same way
 * the dialog's methods do.
 */
package com.norvarel.timer.dialog;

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
import com.norvarel.timer.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ChallengeDialog_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Non-null from construction until unbind; unbind relies on null to detect a second call.
     */
    private ChallengeDialog target;

    /**
     * Kept so unbind can remove the listener that was set on this view.
     */
    private View imgCloseView;
    private View continueChallengeView;

    @UiThread
    public ChallengeDialog_ViewBinding(ChallengeDialog target, View source) {
        MethodBeat.i(1854);
        // Set first so unbind can find the dialog later.
        this.target = target;

        target.imgDialogBg = Utils.findRequiredViewAsType(source, R.id.img_dialog_bg, "field 'imgDialogBg'", NetworkImageView.class);
        target.tvDialogMsg = Utils.findRequiredViewAsType(source, R.id.tv_dialog_msg, "field 'tvDialogMsg'", TextView.class);

        imgCloseView = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself
        // after the previous one, so a quick double tap reaches onViewClicked once.
        imgCloseView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View view) {
                MethodBeat.i(1856);
                MethodTrampoline sMethodTrampoline1 = sMethodTrampoline;
                if (sMethodTrampoline1 != null) {
                    TrampolineResult patchResult = sMethodTrampoline1.invoke(1, 9507, this, new Object[]{view}, void.class);
                    if (patchResult.handled && !patchResult.proceed) {
                        MethodBeat.o(1856);
                        return;
                    }
                }
                // Passes on the clicked view so onViewClicked can switch on its id.
                target.onViewClicked(view);
                MethodBeat.o(1856);
            }
        });
        continueChallengeView = Utils.findRequiredView(source, R.id.tv_continue_challenge, "method 'onViewClicked'");
        continueChallengeView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View view) {
                MethodBeat.i(1857);
                MethodTrampoline sMethodTrampoline1 = sMethodTrampoline;
                if (sMethodTrampoline1 != null) {
                    TrampolineResult patchResult = sMethodTrampoline1.invoke(1, 9508, this, new Object[]{view}, void.class);
                    if (patchResult.handled && !patchResult.proceed) {
                        MethodBeat.o(1857);
                        return;
                    }
                }
                target.onViewClicked(view);
                MethodBeat.o(1857);
            }
        });
        MethodBeat.o(1854);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(1855);
        MethodTrampoline sMethodTrampoline = ChallengeDialog_ViewBinding.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9506, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.proceed) {
                MethodBeat.o(1855);
                return;
            }
        }
        ChallengeDialog target = this.target;
        // A second unbind finds target already null and throws, rather than clearing the fields
        // again.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1855);
            throw e;
        }

        // Cleared before the fields so the guard above catches any repeated call.
        this.target = null;

        target.imgDialogBg = null;
        target.tvDialogMsg = null;

        // Removing each listener drops the view's reference to the handler that calls into the
        // target dialog.
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
        continueChallengeView.setOnClickListener(null);
        continueChallengeView = null;
        MethodBeat.o(1855);
    }
}
