/*
 * Stand-in for MultipleStatusView (com.classic.common, not served): a frame over its content that shows a loading
 * spinner or an empty note in place of the content.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The custom loading and empty layouts that the library reads from its XML attributes are
        // ignored here; both views are built in code with fixed content.
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText("暂无内容");
        emptyView.setTextColor(0xFF999999);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(STATUS_CONTENT);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showLoading() {
        show(STATUS_LOADING);
    }

    public void showEmpty() {
        show(STATUS_EMPTY);
    }

    public void showContent() {
        show(STATUS_CONTENT);
    }

    private void show(int status) {
        viewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == loadingView ? status == STATUS_LOADING
                    : child == emptyView ? status == STATUS_EMPTY : status == STATUS_CONTENT;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
