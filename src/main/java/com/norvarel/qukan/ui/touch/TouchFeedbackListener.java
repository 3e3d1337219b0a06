package com.norvarel.qukan.ui.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed; the touch still goes on to its click listener.
 */
public class TouchFeedbackListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
        }
        return false;
    }
}
