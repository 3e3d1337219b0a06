/*
 * Generated ButterKnife binding for CustomAlbumExitDialog. The constructor looks up the title view
 * and both buttons in the source view, stores the title in the dialog's field and routes each
 * button's clicks to the dialog's onViewClicked. It keeps the button views so unbind can detach
 * their listeners and drop every reference, and unbind may run only once. The binding and each
 * click listener carry their own static sMethodTrampoline, which can take over a method before its
 * body runs.
 */
package com.norvarel.personal.dialog;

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

public class CustomAlbumExitDialog_ViewBinding implements Unbinder {
    // Set by the hot-patch runtime; lets a patch take over any method below.
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private CustomAlbumExitDialog target;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View negativeButtonView;
    private View positiveButtonView;

    @UiThread
    public CustomAlbumExitDialog_ViewBinding(CustomAlbumExitDialog target, View source) {
        MethodBeat.i(394);
        this.target = target;
        // The look-up fails with an exception naming the field if the layout lacks this id or the
        // view is not a TextView, so a layout mismatch surfaces at bind time.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.negative_button, "method 'onViewClicked'");
        this.negativeButtonView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap is not handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View clickedView) {
                MethodBeat.i(396);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult dispatch = trampoline.invoke(1, 4191, this, new Object[]{clickedView}, Void.TYPE);
                    if (dispatch.handled && !dispatch.callOriginal) {
                        MethodBeat.o(396);
                        return;
                    }
                }
                // Both buttons forward to the same method, which tells them apart by view id.
                target.onViewClicked(clickedView);
                MethodBeat.o(396);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.positive_button, "method 'onViewClicked'");
        this.positiveButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View clickedView) {
                MethodBeat.i(397);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult dispatch = trampoline.invoke(1, 4192, this, new Object[]{clickedView}, Void.TYPE);
                    if (dispatch.handled && !dispatch.callOriginal) {
                        MethodBeat.o(397);
                        return;
                    }
                }
                target.onViewClicked(clickedView);
                MethodBeat.o(397);
            }
        });
        MethodBeat.o(394);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(395);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4190, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(395);
                return;
            }
        }
        CustomAlbumExitDialog target = this.target;
        // A second unbind finds target already null and throws rather than touching views that are
        // already cleared.
        if (null == target) {
            IllegalStateException exc = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(395);
            throw exc;
        }
        // Clearing target first is what makes the check above trip on any later call.
        this.target = null;
        target.titleTextView = null;
        // Removing the listeners stops late clicks from reaching a dialog whose binding is gone.
        this.negativeButtonView.setOnClickListener(null);
        this.negativeButtonView = null;
        this.positiveButtonView.setOnClickListener(null);
        this.positiveButtonView = null;
        MethodBeat.o(395);
    }
}
