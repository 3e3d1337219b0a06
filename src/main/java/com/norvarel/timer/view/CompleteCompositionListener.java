/*
 * A Lottie result listener that passes each loaded composition to setCompleteComposition on the
 * TimerView it was built with, holding that view strongly.
 */
package com.norvarel.timer.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Hands a loaded composition to TimerView.setCompleteComposition.
 */
final class CompleteCompositionListener implements LottieListener<LottieComposition> {
    private final TimerView view;

    CompleteCompositionListener(TimerView view) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        view.setCompleteComposition(composition);
    }
}
