/*
 * Receives the result of an asynchronous Lottie load started in
 * PersonHeadLinearLayout.addEntryView. It installs the loaded composition on the animation view
 * captured at construction; a null composition leaves the view unchanged, because
 * setLottieComposition skips it.
 */
package com.norvarel.personal.view;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class LottieCompositionCallback implements LottieListener {
    public static MethodTrampoline sMethodTrampoline;

    private final LottieAnimationView animationView;

    LottieCompositionCallback(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onResult(Object parameter) {
            MethodBeat.i(534);
        final MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            final TrampolineResult tr = mt.invoke(1, 4319, this, new Object[] { parameter }, void.class);
            if (tr.intercepted && !tr.invalid) {
                MethodBeat.o(534);
                return;
            }
        }
        // The raw listener type delivers an Object, which is cast here to LottieComposition; any
        // other type would throw ClassCastException.
        PersonHeadLinearLayout.setLottieComposition(animationView, (LottieComposition) parameter);
            MethodBeat.o(534);
    }
}
