/*
 * Connects an AboutUsActivity to its view tree. The constructor looks up three TextViews and two
 * clickable rows in source, writes the text views into the activity's fields and wires each row to
 * onViewClicked through a debouncing listener. unbind reverses this: it clears the fields and both
 * listeners and drops the target, so a second unbind throws IllegalStateException.
 */
package com.norvarel.personal.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.personal.R;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class AboutUsActivity_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Non-null from construction until unbind; a null value marks the bindings as already cleared.
     */
    private AboutUsActivity target;
    /**
     * Kept so unbind can detach the listeners set on these rows.
     */
    private View userAgreementView;
    private View privacyPolicyView;

    /**
     * Marked for the UI thread. No hook check happens here, so construction always performs the
     * lookups and wiring.
     */
    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        MethodBeat.i(479);
        this.target = target;

        // The description strings name the field or method for the error raised when a required
        // view is missing from source.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.tvIcDescribe = Utils.findRequiredViewAsType(source, R.id.tv_ic_describe, "field 'tvIcDescribe'", TextView.class);
        target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fl_user_agreement, "method 'onViewClicked'");
        userAgreementView = view;
        // Each listener has its own static hook slot, separate from the binding's; inside doClick,
        // this is the listener object passed to the hook.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(481);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patchResult = trampoline.invoke(1, 4275, this, new Object[]{v}, void.class);
                    if (patchResult.handled && !patchResult.callOriginal) {
                        MethodBeat.o(481);
                        return;
                    }
                }
                // Both rows forward to the same activity method, which tells them apart by view
                // id.
                target.onViewClicked(v);
                MethodBeat.o(481);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_privacy_policy, "method 'onViewClicked'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(482);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patchResult = trampoline.invoke(1, 4276, this, new Object[]{v}, void.class);
                    if (patchResult.handled && !patchResult.callOriginal) {
                        MethodBeat.o(482);
                        return;
                    }
                }
                target.onViewClicked(v);
                MethodBeat.o(482);
            }
        });
        MethodBeat.o(479);
    }

    /**
     * Subclasses overriding unbind are expected to call this version. It reads target into a local
     * and nulls the field before clearing, so any later call finds null and throws.
     */
    @CallSuper
    @Override
    public void unbind() {
        MethodBeat.i(480);
        MethodTrampoline sMethodTrampoline = AboutUsActivity_ViewBinding.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4274, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(480);
                return;
            }
        }
        AboutUsActivity target = this.target;
        // A second call lands here; MethodBeat.o is called before the throw so the exit call still
        // pairs with the entry call.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(480);
            throw e;
        }
        this.target = null;

        target.textTitle = null;
        target.tvIcDescribe = null;
        target.tvUserInfo = null;

        // Removing the listeners stops the rows from holding anonymous listeners that reference
        // the activity.
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        MethodBeat.o(480);
    }
}
