/*
 * Receives the result of a Lottie composition load and hands it to
 * GuideFragment.onCoinAnimationLoaded, together with the animated flag chosen when the listener
 * was built. A static patch trampoline may intercept the call first.
 */
package com.norvarel.seafood.startPage;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Passes a loaded Lottie composition to {@link GuideFragment}.
 */
public final class GuideLottieListener implements LottieListener {
    public static MethodTrampoline sMethodTrampoline;
    private final GuideFragment fragment;
    /**
     * Fixed per listener, so two loads that need different flags need two listener instances.
     */
    private final boolean animated;

    GuideLottieListener(GuideFragment fragment, boolean animated) {
        this.fragment = fragment;
        this.animated = animated;
    }

    @Override
    public void onResult(Object obj) {
        MethodBeat.i(1680);
        MethodTrampoline trampoline = GuideLottieListener.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9353, this, new Object[]{obj}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1680);
                return;
            }
        }
        // The result is cast to LottieComposition, so this listener only fits a LottieListener
        // that delivers compositions.
        fragment.onCoinAnimationLoaded(animated, (LottieComposition) obj);
        MethodBeat.o(1680);
    }
}
