package com.norvarel.qukan.ui.gesture.callback;

/**
 * The gestures a touch listener tells apart on a view.
 */
public interface GestureCallback {

    void onSingleTap();

    void onDoubleTap();

    void onLongPress();

    void onScroll();

    void onTouchUp();
}
