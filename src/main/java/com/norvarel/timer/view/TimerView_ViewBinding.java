/*
 * Implements ButterKnife's Unbinder for TimerView: the constructor copies three required
 * LottieAnimationView children from the source view into the target's package-private fields, and
 * unbind sets them and its own target reference to null.
 */
package com.norvarel.timer.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.timer.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class TimerView_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;
    private TimerView target;

    @UiThread
    public TimerView_ViewBinding(TimerView target, View source) {
        MethodBeat.i(1969);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.imageLoading = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'imageLoading'", LottieAnimationView.class);
        target.completeView = Utils.findRequiredViewAsType(source, R.id.image_complete, "field 'completeView'", LottieAnimationView.class);
        target.nlView = Utils.findRequiredViewAsType(source, R.id.image_nl, "field 'nlView'", LottieAnimationView.class);
        MethodBeat.o(1969);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(1970);
        // When set, the trampoline can take over unbind and skip the clearing below.
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9596, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1970);
                return;
            }
        }
        TimerView target = this.target;
        // A second unbind finds target already null and throws, because target is cleared before
        // the fields.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1970);
            throw illegalStateException;
        }
        this.target = null;
        target.imageLoading = null;
        target.completeView = null;
        target.nlView = null;
        MethodBeat.o(1970);
    }
}
