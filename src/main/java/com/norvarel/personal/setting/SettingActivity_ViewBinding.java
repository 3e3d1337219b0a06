/*
 * Wires the settings screen's views to a SettingActivity. The constructor looks up three TextViews
 * and stores them straight into the activity's fields, then looks up six clickable rows. All six
 * row listeners forward to the activity's single onViewClicked(View) handler, which tells them
 * apart by the view passed in. unbind() reverses this: it nulls the activity fields, detaches
 * every listener and drops the row references, and it works only once per binding. Each method and
 * listener first offers its call to its static sMethodTrampoline hook and skips its own body when
 * the hook returns an intercepted, valid result.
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

public class SettingActivity_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Owning activity; unbind() sets it to null, which is how a second unbind() call is detected.
     */
    private SettingActivity activity;

    /**
     * Row views are kept only so unbind() can remove their click listeners; each is set to null
     * after that.
     */
    private View accountManagementView;
    private View updateView;
    private View clearCacheView;
    private View loginOutView;
    private View helpView;
    private View aboutUsView;


    @UiThread
    public SettingActivity_ViewBinding(SettingActivity activity, View view) {
            // Each exit of this constructor is paired with MethodBeat.o(517); any new early return
            // must make the same call so the pair stays balanced.
            MethodBeat.i(517);
        this.activity = activity;

        // Butter Knife's findRequiredViewAsType throws when the id is absent from the given view,
        // so the layout must hold all these ids; the quoted string only names the field in that
        // error message.
        activity.textTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'textTitle'", TextView.class);
        activity.tvNewVersion = Utils.findRequiredViewAsType(view, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
        activity.tvCacheSize = Utils.findRequiredViewAsType(view, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        accountManagementView = Utils.findRequiredView(view, R.id.fl_account_management, "method 'onViewClicked'");
        // The debouncing base class drops a click that follows another too closely, so a double
        // tap reaches doClick once; the same holds for all six rows.
        accountManagementView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(519);

                // The hook is read into a local once, so the null check and the call see the same
                // object. If it intercepts with a valid result, the activity handler is not
                // called; the five listeners below repeat this with their own ids.
                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4308, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(519);
                        return;
                    }
                }
                // The clicked view is passed through so onViewClicked can tell which of the six
                // rows was tapped.
                activity.onViewClicked(v);
                MethodBeat.o(519);
            }
        });
        updateView = Utils.findRequiredView(view, R.id.fl_update, "method 'onViewClicked'");
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(520);

                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4309, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(520);
                        return;
                    }
                }
                activity.onViewClicked(v);
                MethodBeat.o(520);
            }
        });
        clearCacheView = Utils.findRequiredView(view, R.id.fl_clear_cache, "method 'onViewClicked'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(521);

                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4310, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(521);
                        return;
                    }
                }
                activity.onViewClicked(v);
                MethodBeat.o(521);
            }
        });
        loginOutView = Utils.findRequiredView(view, R.id.tv_login_out, "method 'onViewClicked'");
        loginOutView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(522);

                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4311, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(522);
                        return;
                    }
                }
                activity.onViewClicked(v);
                MethodBeat.o(522);
            }
        });
        helpView = Utils.findRequiredView(view, R.id.fl_help, "method 'onViewClicked'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(523);

                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4312, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(523);
                        return;
                    }
                }
                activity.onViewClicked(v);
                MethodBeat.o(523);
            }
        });
        aboutUsView = Utils.findRequiredView(view, R.id.fl_about_us, "method 'onViewClicked'");
        aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(524);

                final MethodTrampoline mt = sMethodTrampoline;
                if (mt != null) {
                    final TrampolineResult tr = mt.invoke(1, 4313, this, new Object[]{v}, void.class);
                    if (tr.intercepted && !tr.invalid) {
                        MethodBeat.o(524);
                        return;
                    }
                }
                activity.onViewClicked(v);
                MethodBeat.o(524);
            }
        });
            MethodBeat.o(517);
    }

    @Override
    @CallSuper
    public void unbind() {
            MethodBeat.i(518);
        final MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            final TrampolineResult tr = mt.invoke(1, 4307, this, new Object[0], void.class);
            if (tr.intercepted && !tr.invalid) {
                MethodBeat.o(518);
                return;
            }
        }
        // The null check comes before any row field is touched, so a repeated call throws
        // IllegalStateException instead of failing on already-null rows. MethodBeat.o is called
        // before the throw to keep the trace pair balanced.
        SettingActivity activity = this.activity;
        if (activity == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(518);
            throw exception;
        }
        // Clearing the reference marks this binding as used up; any later unbind() hits the check
        // above.
        this.activity = null;

        activity.textTitle = null;
        activity.tvNewVersion = null;
        activity.tvCacheSize = null;

        // Detaching each listener lets the row views drop the listener, which captures the
        // activity.
        accountManagementView.setOnClickListener(null);
        accountManagementView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
            MethodBeat.o(518);
    }
}
