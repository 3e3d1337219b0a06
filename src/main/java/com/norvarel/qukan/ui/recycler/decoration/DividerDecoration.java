/*
 * Draws a drawable line below each visible child of a vertical RecyclerView except the last
 * visible one. The line spans the width inside the parent's padding, minus the extra left and
 * right insets. getItemOffsets reserves the drawable's intrinsic height under every item, and
 * onDraw paints into that space.
 */
package com.norvarel.qukan.ui.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A drawable line under each row but the last of a vertical list, inset left and right.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int paddingLeft;
    private final int paddingRight;

    public DividerDecoration(Context context, int drawableRes, int paddingLeft, int paddingRight) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets a bottom gap of the drawable's height.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        // getChildCount counts only attached children, so the row skipped is the last one on
        // screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // The line starts below the child's bottom margin. With bottom 100, margin 8 and a 2
            // px drawable, it covers 108 to 110.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
