/*
 * Callbacks for page changes, scroll state changes and flings.
 */
package com.norvarel.seafood.shortvideo.ui.view.widgets;

public interface PageChangeListener {
    void onPageChanged(int oldPosition, int newPosition);
    void onPageScrollStateChanged(int newState);
    void onFlingToOtherPosition();
}
