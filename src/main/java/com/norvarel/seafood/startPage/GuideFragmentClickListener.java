/*
 * Routes View clicks to GuideFragment.onWithdrawTopClick, passing the clicked view through, after
 * giving the static patch trampoline a chance to handle the click instead.
 */
package com.norvarel.seafood.startPage;

import android.view.View;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards clicks to {@link GuideFragment}.
 */
public final class GuideFragmentClickListener implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;
    private final GuideFragment fragment;

    GuideFragmentClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1677);
        MethodTrampoline trampoline = GuideFragmentClickListener.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9351, this, new Object[]{v}, void.class);
            // Both conditions are needed: a handled result that still asks for the original falls
            // through to the fragment call.
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1677);
                return;
            }
        }
        fragment.onWithdrawTopClick(v);
        MethodBeat.o(1677);
    }
}
