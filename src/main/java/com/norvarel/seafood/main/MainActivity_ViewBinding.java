/*
 * Binds MainActivity's view fields to views found under a source root and wires clicks on the task
 * tab image to MainActivity.onClick; unbind reverses this. The constructor sets the target, looks
 * up each required view by id, and keeps the clicked view so that unbind can detach its listener
 * later. unbind is meant to run once after construction: it clears the fields and the listener,
 * and a second call throws.
 */
package com.norvarel.seafood.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class MainActivity_ViewBinding implements Unbinder {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * Non-null between construction and the first unbind; unbind uses null as its already-cleared
     * marker.
     */
    private MainActivity target;

    /**
     * Held only so unbind can remove the click listener set in the constructor.
     */
    private View clickedView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        MethodBeat.i(1303);
        this.target = target;

        // Butter Knife's required lookups fail with the quoted description if the id is missing
        // from source, so a layout without these ids stops the binding here.
        target.flHomeContent = Utils.findRequiredViewAsType(
                source,
                R.id.fl_home_content,
                "field 'flHomeContent'",
                FrameLayout.class);
        target.mainBottomDivider = Utils.findRequiredView(
                source,
                R.id.main_bottom_divider,
                "field 'mainBottomDivider'");
        target.mainBottomLayout = Utils.findRequiredViewAsType(
                source,
                R.id.main_bottom_layout,
                "field 'mainBottomLayout'",
                LinearLayout.class);
        // The task image is looked up once as a plain View, so the same object can be cast into
        // the field and given the click listener.
        View view = Utils.findRequiredView(
                source,
                R.id.main_tab_task_img,
                "field 'mainTabTaskImg' and method 'onClick'");
        target.mainTabTaskImg = Utils.castView(
                view,
                R.id.main_tab_task_img,
                "field 'mainTabTaskImg'",
                NetworkImageView.class);
        clickedView = view;
        // The debouncing listener filters rapid repeat clicks before doClick, and doClick passes
        // through its own trampoline before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void doClick(View v) {
                MethodBeat.i(1305);
                TrampolineResult result;
                if (sMethodTrampoline != null &&
                        (result = sMethodTrampoline.invoke(
                                1,
                                8975,
                                this,
                                new Object[]{v},
                                Void.TYPE)).handled && !result.callOriginal) {
                    MethodBeat.o(1305);
                    return;
                }
                target.onClick(v);
                MethodBeat.o(1305);
            }
        });
        target.startContent = Utils.findRequiredViewAsType(
                source,
                R.id.fl_start_content,
                "field 'startContent'",
                FrameLayout.class);
        MethodBeat.o(1303);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(1304);
        TrampolineResult result;
        if (sMethodTrampoline != null && (result = sMethodTrampoline.invoke(
                1,
                8974,
                this,
                new Object[0],
                Void.TYPE)).handled && !result.callOriginal) {
            MethodBeat.o(1304);
            return;
        }
        MainActivity target = this.target;
        // target is cleared first below, so a second unbind finds null and throws after closing
        // the MethodBeat bracket.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1304);
            throw illegalStateException;
        } else {
            this.target = null;
            target.flHomeContent = null;
            target.mainBottomDivider = null;
            target.mainBottomLayout = null;
            target.mainTabTaskImg = null;
            target.startContent = null;
            clickedView.setOnClickListener(null);
            clickedView = null;
            MethodBeat.o(1304);
        }
    }
}
