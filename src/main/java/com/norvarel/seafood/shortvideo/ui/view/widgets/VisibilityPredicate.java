/*
 * Lets an interval tick through only while the owning ClipProgressBar reports itself VISIBLE;
 * other ticks are dropped before reaching onTick.
 */
package com.norvarel.seafood.shortvideo.ui.view.widgets;

import io.reactivex.functions.Predicate;

public final class VisibilityPredicate implements Predicate<Long> {
    private final ClipProgressBar progressBar;

    VisibilityPredicate(ClipProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean test(Long tick) throws Exception {
        return this.progressBar.isVisibleTick(tick);
    }
}
