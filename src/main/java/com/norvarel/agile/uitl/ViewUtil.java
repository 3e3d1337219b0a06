/*
 * Recursively walks a view tree, detaching background drawables and clearing ImageView images.
 * release is only the entry point for a page's content root.
 */
package com.norvarel.agile.uitl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees a destroyed page's view tree: unhooks the drawables so they no longer hold the views.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void release(ViewGroup content) {
        recycleView(content);
    }

    public static void recycleView(View view) {
        // A null view ends that branch quietly.
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // Children of an AdapterView are left alone, since its adapter creates and reuses those
        // rows.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleView(group.getChildAt(i));
            }
        }
    }
}
