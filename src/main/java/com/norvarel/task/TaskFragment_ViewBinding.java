/*
 * Binds TaskFragment's three view fields to views in the given root. The constructor looks each
 * one up by id, and ButterKnife's findRequired helpers throw when a view is absent or of the wrong
 * type; it then stores the target. unbind nulls those fields and the stored target, so a second
 * unbind throws IllegalStateException. Only unbind offers its call to sMethodTrampoline; the
 * constructor has no such check. Each MethodBeat.i is matched by MethodBeat.o before every return
 * or throw, including the throw in unbind.
 */
package com.norvarel.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseWebView;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaskFragment_ViewBinding implements Unbinder {

    public static MethodTrampoline sMethodTrampoline;

    private TaskFragment target;

    @UiThread public TaskFragment_ViewBinding(TaskFragment target, View source) {
        MethodBeat.i(1770);
        this.target = target;

        target.taskWebView =
                Utils.findRequiredViewAsType(source, R.id.web_task, "field 'taskWebView'", BaseWebView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBar'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_task,
                "field 'refreshLayout'", SmartRefreshLayout.class);
        MethodBeat.o(1770);
    }

    @Override @CallSuper public void unbind() {
        MethodBeat.i(1771);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9427, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1771);
                return;
            }
        }

        TaskFragment target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodBeat.o(1771);
            throw exception;
        }
        this.target = null;

        target.taskWebView = null;
        target.statusBar = null;
        target.refreshLayout = null;

        MethodBeat.o(1771);
    }
}
