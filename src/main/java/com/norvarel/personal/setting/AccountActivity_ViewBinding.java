/*
 * Connects AccountActivity's view fields and click handler to a view tree, and later disconnects
 * them. The constructor looks up three TextViews and the two bind rows by id; the
 * Utils.findRequired calls are given field and method names for describing a missing or mistyped
 * view. Each row gets a DebouncingOnClickListener that forwards to onViewClicked. unbind clears
 * the activity's fields, removes both listeners and drops its own references, and it may run only
 * once.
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

public class AccountActivity_ViewBinding implements Unbinder {
    /**
     * Checked only in unbind and the click listeners' own hooks; the constructor calls MethodBeat
     * but has no such check.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a second
     * call.
     */
    private AccountActivity target;
    /**
     * Both row views are kept so unbind can remove each listener from the same view it was set on.
     */
    private View bindPhoneView;
    private View bindWxView;

    @UiThread
    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        MethodBeat.i(501);
        this.target = target;

        View view;
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        target.tvWxName = Utils.findRequiredViewAsType(source, R.id.tv_wx_name, "field 'tvWxName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_bind_phone, "method 'onViewClicked'");
        this.bindPhoneView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // start a bind flow twice. Each click is forwarded to onViewClicked with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View p0) {
                MethodBeat.i(503);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 4294, this, new Object[]{p0}, Void.TYPE);
                    if (invoke.handled && !invoke.passThrough) {
                        MethodBeat.o(503);
                        return;
                    }
                }
                target.onViewClicked(p0);
                MethodBeat.o(503);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_bind_wx, "method 'onViewClicked'");
        this.bindWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View p0) {
                MethodBeat.i(504);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 4295, this, new Object[]{p0}, Void.TYPE);
                    if (invoke.handled && !invoke.passThrough) {
                        MethodBeat.o(504);
                        return;
                    }
                }
                target.onViewClicked(p0);
                MethodBeat.o(504);
            }
        });
        MethodBeat.o(501);
    }

    /**
     * A second call throws IllegalStateException. MethodBeat.o runs before the throw so the entry
     * and exit calls stay paired.
     */
    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(502);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4293, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(502);
                return;
            }
        }
        AccountActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(502);
            throw illegalStateException;
        }
        this.target = null;
        target.textTitle = null;
        target.tvPhoneNum = null;
        target.tvWxName = null;
        this.bindPhoneView.setOnClickListener(null);
        this.bindPhoneView = null;
        this.bindWxView.setOnClickListener(null);
        this.bindWxView = null;
        MethodBeat.o(502);
    }
}
