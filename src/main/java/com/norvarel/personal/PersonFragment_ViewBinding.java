/*
 * Binds the five annotated view fields of PersonFragment to views under a root view and clears
 * them again. The constructor looks up each id in source as a required view of the field's type.
 * unbind nulls the same fields and drops the target, so a binding can be cleared only once.
 */
package com.norvarel.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvarel.personal.head.PersonHeadView;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.common.view.BaseRefreshLayout;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Desc: 我的
 */
public class PersonFragment_ViewBinding implements Unbinder {
    public static MethodTrampoline sMethodTrampoline;
    private PersonFragment target;

    @UiThread
    public PersonFragment_ViewBinding(PersonFragment target, View source) {
        MethodBeat.i(362);
        this.target = target;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type, so the layout must contain all five views.
        target.personRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_person, "field 'personRecyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_person, "field 'smartRefreshLayout'", BaseRefreshLayout.class);
        target.personHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'personHeadView'", PersonHeadView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", NetworkImageView.class);
        MethodBeat.o(362);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodBeat.i(363);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4156, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                MethodBeat.o(363);
                return;
            }
        }
        PersonFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(363);
            throw e;
        }
        // The target is dropped before its fields are cleared, so the binding holds no reference
        // to the fragment afterwards.
        this.target = null;
        target.personRecyclerView = null;
        target.smartRefreshLayout = null;
        target.personHeadView = null;
        target.tvVersion = null;
        target.imgBg = null;
        MethodBeat.o(363);
    }
}
