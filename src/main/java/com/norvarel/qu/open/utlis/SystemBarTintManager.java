/*
 * Lays a colour strip over the top of an activity's decor view, as tall as the platform's status
 * bar height dimension, and keeps it hidden until tinting is turned on.
 */
package com.norvarel.qu.open.utlis;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid at the
 * top of the window's decor view.
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Looks the height up by name in the platform's resources; if no such resource exists the
        // id is 0 and the strip gets height 0.
        int heightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = heightId > 0 ? activity.getResources().getDimensionPixelSize(heightId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(params);
        // Starts hidden so that adding it changes nothing on screen until
        // setStatusBarTintEnabled(true).
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
