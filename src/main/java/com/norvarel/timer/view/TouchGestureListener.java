/*
 * Turns raw touches on a view into GestureCallback events and lets the view be dragged. onTouch
 * feeds each event, shifted into screen coordinates, to a GestureDetector whose listener reports
 * taps, double taps and long presses and moves the view on scroll. moveBy changes the FrameLayout
 * margins and marks that a drag happened. On release or cancel, a drag's final margins are saved
 * as preferences and onTouchUp is reported. The view's layout params must be
 * FrameLayout.LayoutParams.
 */
package com.norvarel.timer.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.qukan.ui.gesture.callback.GestureCallback;
import com.norvarel.seafood.common.utils.PreferenceUtils;

/**
 * Tells taps, double taps, long presses and drags on the timer apart. A drag moves the view inside
 * its FrameLayout (margins from the left and bottom edges) and, on release, keeps that place under
 * read_timer_position_x/y for the next timer view.
 */
public class TouchGestureListener implements View.OnTouchListener {
    private final GestureDetector detector;
    private GestureCallback callback;
    private View view;
    /**
     * Set by moveBy and cleared once the position is saved, so a plain tap saves nothing.
     */
    private boolean dragged;

    public TouchGestureListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes the detector go on to report the rest of
                // the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null) {
                    callback.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                if (callback != null) {
                    callback.onScroll();
                }
                return true;
            }
        });
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kept for moveBy, which the detector calls during onTouchEvent below.
        view = v;
        MotionEvent screenEvent = MotionEvent.obtain(event);
        // The view moves under the finger while it is dragged, so view-relative coordinates shift
        // with each move. Adding the difference between raw and local coordinates puts the copy in
        // screen coordinates, which stay steady. The original event is left untouched.
        screenEvent.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());
        detector.onTouchEvent(screenEvent);
        screenEvent.recycle();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragged) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                // Written once per drag, on release, rather than on every move.
                PreferenceUtils.putInt("read_timer_position_x", params.leftMargin);
                PreferenceUtils.putInt("read_timer_position_y", params.bottomMargin);
                dragged = false;
            }
            if (callback != null) {
                callback.onTouchUp();
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private void moveBy(float dx, float dy) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The cast drops the fraction of each step, so a move of 3.6 px shifts the view by 3.
        params.leftMargin += (int) dx;
        // Moving the finger up gives a negative dy here, and subtracting it raises the bottom
        // margin, so the view follows the finger upward.
        params.bottomMargin -= (int) dy;
        view.setLayoutParams(params);
        dragged = true;
    }
}
