/*
 * Static helpers that change an Activity's window for the status bar, each guarded by the API
 * level its calls need. setTranslucentStatus lets content draw under the bar, setFitsSystemWindows
 * decides whether the layout root pads itself below it, the colour methods tint the bar and switch
 * its icons between dark and light, and getStatusBarHeight reads the system dimension. Below the
 * required level these calls change nothing, except the pre-Lollipop translucent flag.
 */
package com.norvarel.seafood.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for BaseActivity and the tab pages.
 */
public class StatusBarUtils {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would add a system scrim, so it is cleared. The layout flags
            // let the content extend under the bar, and drawing system bar backgrounds is required
            // for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The new bits are OR-ed into the current flags, so bits set elsewhere, such as the
            // light status bar bit, survive.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop the bar colour cannot be set, so this system flag is the only way to
            // draw under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons and text when darkContent, light ones otherwise (API 23+).
     */
    public static void setContentStatusBarColor(Activity activity, boolean darkContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled, and every other visibility flag is kept.
            decor.setSystemUiVisibility(darkContent ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Colours the bar and shows dark content on it (the dark mode of BarConfig).
     */
    public static void setContentStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        // Always forces dark content, whatever the colour; light content needs the boolean
        // overload.
        setContentStatusBarColor(activity, true);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout given to setContentView. Before that
        // call there is none, and nothing changes.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name at run time, and the method returns 0 when the
        // platform defines none.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
