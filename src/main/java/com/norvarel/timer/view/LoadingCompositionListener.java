/*
 * A Lottie result listener that passes each loaded composition to setImageLoadingComposition on
 * the TimerView it was built with, holding that view strongly.
 */
package com.norvarel.timer.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Hands a loaded composition to TimerView.setImageLoadingComposition.
 */
final class LoadingCompositionListener implements LottieListener<LottieComposition> {
    private final TimerView view;

    LoadingCompositionListener(TimerView view) {
        this.view = view;
    }

    @Override
    public void onResult(LottieComposition composition) {
        view.setImageLoadingComposition(composition);
    }
}
