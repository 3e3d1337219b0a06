/*
 * Runtime permission helpers for an Activity that request one or several permissions and check
 * whether one is granted, treating devices below API 23 (M) as granting everything. The
 * single-permission request wraps its argument in a one-element array and goes through the array
 * variant, so any trampoline on that variant also applies to it. Each static method first offers
 * its call to the trampoline with a null receiver, skipping its body when the result is handled
 * and not callOriginal.
 */
package com.norvarel.qu.open.web.support;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PermissionHelper {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * 申请权限
     */
    public static void requestPermission(Activity activity, int reqCode, String permission) {
        MethodTrampoline trampoline = PermissionHelper.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(9, 5555, null, new Object[] { activity, Integer.valueOf(reqCode), permission }, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        String[] permissions = new String[1];
        permissions[0] = permission;
        requestPermissions(activity, reqCode, permissions);
    }

    public static void requestPermissions(Activity activity, int reqCode, String[] permissions) {
        MethodTrampoline trampoline = PermissionHelper.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(9, 5556, null, new Object[] { activity, Integer.valueOf(reqCode), permissions }, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        // Below M nothing is requested and no callback follows; on M and later the outcome reaches
        // the activity's onRequestPermissionsResult with the same reqCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, reqCode);
        }
    }

    /**
     * 判断是否已有权限
     */
    public static boolean hasPermission(Activity activity, String permission) {
        MethodTrampoline trampoline = PermissionHelper.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(9, 5557, null, new Object[] { activity, permission }, Boolean.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return ((Boolean)localTrampolineResult.result).booleanValue();
            }
        }
        // Pre-M devices skip the check and fall through to true, since permissions there are fixed
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
            }
        }
        return true; // 默认都为授权
    }
}
