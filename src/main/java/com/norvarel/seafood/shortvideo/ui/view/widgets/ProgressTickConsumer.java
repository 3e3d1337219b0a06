/*
 * Forwards each interval tick, delivered on the main thread, to ClipProgressBar.onTick, which
 * advances the clip level.
 */
package com.norvarel.seafood.shortvideo.ui.view.widgets;

import io.reactivex.functions.Consumer;

public final class ProgressTickConsumer implements Consumer<Long> {
    private final ClipProgressBar progressBar;

    ProgressTickConsumer(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void accept(Long tick) throws Exception {
        this.progressBar.onTick(tick);
    }
}
