/*
 * Stand-in for SmartRefreshLayout 1.x (not served): its content sits in the support library's
 * SwipeRefreshLayout, so a pull (or autoRefresh) shows the spinner and calls the refresh listener
 * until finishRefresh. Loading more is only stored: its one caller turns it off.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike SmartRefreshLayout 1.x, which draws its own header and footer through its pull states,
 * this stub puts the content in a SwipeRefreshLayout and never loads more: the load-more listener
 * and flag are only stored.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final SwipeRefreshLayout swipe;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The content view of the layout file moves into the swipe layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The swipe layout is child 0, so the first inflated view is child 1; only it moves.
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            removeView(content);
            swipe.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        swipe.setColorSchemeResources(header.getColorSchemeResources());
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        swipe.setEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        swipe.setEnabled(enabled);
    }

    /**
     * Shows the spinner and refreshes as if pulled.
     */
    public boolean autoRefresh() {
        swipe.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return this;
    }
}
