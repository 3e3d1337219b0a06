package com.norvarel.open.biz.login.ui.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the view: set on views that must not take another touch feedback.
 */
public class NoopTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
