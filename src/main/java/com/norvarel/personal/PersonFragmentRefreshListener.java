/*
 * Forwards the refresh layout's pull-to-refresh callback to the owning PersonFragment, unless a
 * hot-patch trampoline takes the call over first.
 */
package com.norvarel.personal;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public final class PersonFragmentRefreshListener implements OnRefreshListener {
    // Installed by the hot-patch runtime; when set it may take over method bodies.
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Set once at construction and never null-checked, so the constructor must receive a live
     * fragment.
     */
    private final PersonFragment fragment;

    PersonFragmentRefreshListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        MethodBeat.i(361);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4155, this, new Object[]{refreshLayout}, Void.TYPE);
            // A patched, non-proceeding result skips the fragment entirely, so no refresh work
            // runs for that call.
            if (result.patched && !result.proceed) {
                MethodBeat.o(361);
                return;
            }
        }
        this.fragment.onRefresh(refreshLayout);
        MethodBeat.o(361);
    }
}
