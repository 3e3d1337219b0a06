/*
 * Builds and shows a Toast whose view is a TextView inside a FrameLayout with a drawable
 * background. The overloads form a chain: the text-only form adds the app context and LENGTH_LONG,
 * the three-argument form adds a false gravity flag, and the four-argument form builds the view.
 * Each layer checks sMethodTrampoline first, so the call can be taken over at any step.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.R;
import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Toast辅助类
 */
public class ToastUtils {

    private static Context getAppContext() {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(10, 779, null, new Object[]{}, Context.class);
            if (tr.handled && !tr.callOrigin) {
                return (Context) tr.result;
            }
        }
        // App.get() supplies the context, so the text-only overload needs no caller context.
        return App.get();
    }

    /**
     * Toast
     */
    public static void showToast(CharSequence text) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 781, null, new Object[]{text}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        // Uses the application context and the long toast duration.
        showToast(getAppContext(), text, Toast.LENGTH_LONG);
    }

    /**
     * 自定义duration的Toast
     */

    public static void showToast(Context context, CharSequence text, int duration) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 785, null, new Object[]{context, text, duration}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        showToast(context, text, duration, false);
    }

    /**
     * 自定义duration的Toast
     */

    public static void showToast(Context context, CharSequence text, int duration, boolean gravity) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 786, null, new Object[]{context, text, duration, gravity}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        // Null or empty text returns before any view is built.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The Toast gets a custom view instead of a makeText layout, and duration is passed
        // through as given, usually LENGTH_SHORT or LENGTH_LONG.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        int i = ScreenUtil.dpToPx(4.0F);// 4dp
        Drawable bg = ContextCompat.getDrawable(context, R.drawable.toast_bg);
        // A false gravity flag centres the toast on screen; true leaves the platform's default
        // position.
        if (!gravity) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        final TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        tv.setSingleLine(false);
        // Padding is fixed at 20 raw pixels, unlike the 4dp margin i, which is converted for
        // screen density.
        tv.setPadding(20, 20, 20, 20);
        tv.setGravity(Gravity.CENTER);
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The TextView is centred inside the FrameLayout carrying the background, and the margin i
        // spaces it from the background's edges.
        params.gravity = Gravity.CENTER;
        params.setMargins(i, i, i, i);
        frameLayout.setBackgroundDrawable(bg);
        frameLayout.addView(tv, params);
        toast.setView(frameLayout);
        toast.show();
    }

    public static MethodTrampoline sMethodTrampoline;
}
