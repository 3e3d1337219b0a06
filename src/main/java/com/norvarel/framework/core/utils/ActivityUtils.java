/*
 * Two static Activity helpers: one launches an Activity by class with an explicit Intent, and one
 * reports whether an Activity can still be used. Each method first reads sMethodTrampoline, and
 * when its result is handled without callOrigin, that result replaces the method body.
 */
package com.norvarel.framework.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ActivityUtils {

    /**
     * 打开Activity
     */
    public static void startActivity(Context context, Class<? extends Activity> objectClass) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 456, null, new Object[]{context, objectClass}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
        // No flags are added, so the context should be an Activity, because the platform requires
        // FLAG_ACTIVITY_NEW_TASK when starting from other contexts.
        Intent intent = new Intent(context, objectClass);
        context.startActivity(intent);
    }

    /**
     * 检查Activity的状态
     */
    public static boolean isActivityAlive(Activity activity) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 460, null, new Object[]{activity}, boolean.class);
            if (tr.handled && !tr.callOrigin) {
                return (boolean) tr.result;
            }
        }
        if (activity == null || activity.isFinishing() || activity.isRestricted()) {
            return false;
        }
        // isDestroyed exists only from API 17, so on older releases, or if the call throws, an
        // Activity that passed the checks above counts as alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (activity.isDestroyed()) {
                    return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

	public static MethodTrampoline sMethodTrampoline;

}
