/*
 * Binds BottomView's two view fields from a source view and clears them again, as ButterKnife's
 * Unbinder contract expects. The constructor looks up tv_tab_name as a TextView and tab_indicator
 * as a plain View, and writes them straight into the target's package-private fields. unbind drops
 * both fields and its own reference to the target. unbind first lets the static MethodTrampoline
 * answer and skips its body when the result is handled without callOriginal.
 */
package com.norvarel.seafood.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BottomView_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;
    private BottomView target;

    @UiThread
    public BottomView_ViewBinding(BottomView target, View source) {
        MethodBeat.i(1310);
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view is not a TextView, and
        // the quoted field description appears in that error.
        target.tvTabName = Utils.findRequiredViewAsType(source, R.id.tv_tab_name, "field 'tvTabName'", TextView.class);
        target.tabIndicator = Utils.findRequiredView(source, R.id.tab_indicator, "field 'tabIndicator'");
        MethodBeat.o(1310);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(1311);
        MethodTrampoline sMethodTrampoline = BottomView_ViewBinding.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8979, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1311);
                return;
            }
        }
        BottomView target = this.target;
        // A second unbind finds target already null and throws IllegalStateException, so each
        // binding can be cleared only once; MethodBeat.o runs first to keep its bracket balanced.
        if (target == null) {
            MethodBeat.o(1311);
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTabName = null;
        target.tabIndicator = null;
        MethodBeat.o(1311);
    }
}
