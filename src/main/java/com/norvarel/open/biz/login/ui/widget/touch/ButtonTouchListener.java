package com.norvarel.open.biz.login.ui.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed; the touch still goes to the view.
 */
public class ButtonTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
