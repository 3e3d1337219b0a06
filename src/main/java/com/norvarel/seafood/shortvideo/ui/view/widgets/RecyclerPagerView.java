/*
 * RecyclerView that pages its items through a RecyclerPageHelper, which every constructor creates
 * and attaches, with the view itself registered as the helper's page listener. The view's own
 * callbacks only log page changes and flings. setPageChangeListener passes a caller's listener on
 * to the helper.
 */
package com.norvarel.seafood.shortvideo.ui.view.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.norvarel.platform.log.Logger;

public class RecyclerPagerView extends BetterRecyclerView implements ViewTreeObserver.OnGlobalLayoutListener, PageChangeListener {
    RecyclerPageHelper pagerHelper;

    public RecyclerPagerView(Context context) {
        super(context);
        initHelper();
    }

    public RecyclerPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public RecyclerPagerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    public void initHelper() {
        pagerHelper = new RecyclerPageHelper();
        pagerHelper.attachToRecyclerView((RecyclerView) this);
        pagerHelper.setPageChangeListener((PageChangeListener) this);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        if(pagerHelper != null) {
            pagerHelper.setPageChangeListener(listener);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        // The helper is told the target position only for this immediate jump;
        // smoothScrollToPosition leaves it unchanged.
        super.scrollToPosition(position);
        if (pagerHelper != null) {
            pagerHelper.setCurrentPosition(position);
        }
    }

    public void resetToCurrent() {
        if (pagerHelper != null) {
            pagerHelper.resetToCurrent();
        }
    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        Logger.log("@", "oldPosition->"+oldPosition+" newPosition->"+newPosition);
    }

    @Override
    public void onFlingToOtherPosition() {
        Logger.log("@", "onFlingToOtherPosition");
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void onPageScrollStateChanged(int newState) {
    }
}
