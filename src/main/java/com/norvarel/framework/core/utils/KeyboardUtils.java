/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager. The view-based methods
 * take the manager from the view's own context and silently return when the view or manager is
 * null, while toggleSoftInput uses the passed context and checks neither. Every method first lets
 * sMethodTrampoline take over when it returns handled without callOrigin.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class KeyboardUtils {
    /**
     * 切换键盘显示与否状态
     */
    public static void toggleSoftInput(Context context) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 774, null, new Object[]{context}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showFlags 0 with HIDE_NOT_ALWAYS: the toggle shows a hidden keyboard, and when hiding, a
        // keyboard originally shown with SHOW_FORCED stays up.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * 显示键盘
     */

    public static void showSoftInput(View view) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 775, null, new Object[]{view}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, and the view
        // normally needs input focus for the keyboard to attach to it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     */
    @Deprecated
    public static void hideSoftInput(Context context, View view) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 776, null, new Object[]{context, view}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        // The context argument is not used; the manager comes from the view's context, so this
        // behaves the same as hideSoftInputFromView.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputFromView(View view) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 777, null, new Object[]{view}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hiding is keyed to the view's window token, so any view in the same window works, not
        // only the focused one.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


	public static MethodTrampoline sMethodTrampoline;
}
