package com.norvarel.seafood.shortvideo.ui.view.widgets;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a RecyclerView into a pager: it snaps one page at a time and tells its PageChangeListener the scroll states,
 * the flings that leave the page, and the page it settles on when that changed, or once after resetToCurrent.
 */
public class RecyclerPageHelper extends RecyclerView.OnScrollListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper() {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (target != RecyclerView.NO_POSITION && target != currentPosition && listener != null) {
                listener.onFlingToOtherPosition();
            }
            return target;
        }
    };
    private RecyclerView recyclerView;
    private PageChangeListener listener;
    private int currentPosition;
    private boolean reportCurrent;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(this);
        // A layout that changes no scroll (an item replaced in place) settles too, once asked to.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (reportCurrent) {
                settle();
            }
        });
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * The next settle reports its page even if it is the current one.
     */
    public void resetToCurrent() {
        reportCurrent = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (listener != null) {
            listener.onPageScrollStateChanged(newState);
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    /**
     * A scroll made without a gesture (scrollBy, scrollToPosition) settles at once.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            settle();
        }
    }

    private void settle() {
        View page = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (page == null || listener == null) {
            return;
        }
        int position = recyclerView.getLayoutManager().getPosition(page);
        if (position != currentPosition || reportCurrent) {
            reportCurrent = false;
            int oldPosition = currentPosition;
            currentPosition = position;
            listener.onPageChanged(oldPosition, position);
        }
    }
}
