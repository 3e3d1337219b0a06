/*
 * A Scroller that gives every page scroll the same length of time.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The pager's scroller with a fixed page-change duration.
 */
public class ViewPagerScroller extends Scroller {

    private static final int DURATION = 400;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller passes is dropped, and 400 ms is used in its place.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
