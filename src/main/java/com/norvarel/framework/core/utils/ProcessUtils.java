/*
 * Finds the name of the current process and decides whether it is the app's main process.
 * getProcessName tries the cached value, then /proc/<pid>/cmdline through readProcessCmdline, then
 * the ActivityManager's list of running processes. The first non-empty result is kept in
 * cachedProcessName for later calls. isMainProcess compares the application's package name with
 * the name returned by App.getProcessName. Each method first defers to sMethodTrampoline when it
 * is set.
 */
package com.norvarel.framework.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

public class ProcessUtils {
    public static MethodTrampoline sMethodTrampoline;
    private static String cachedProcessName;
    private static Boolean cachedMainProcessFlag;

    public static String getProcessName(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 843, null, new Object[]{context}, String.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (String) trampolineResult.value;
            }
        }
        // The cache is tested for emptiness rather than null, so a null or empty earlier result is
        // looked up again on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        // The file result is assigned to the cache before it is checked, so a good cmdline is kept
        // without touching ActivityManager.
        cachedProcessName = readProcessCmdline(Process.myPid());
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                // With no ActivityManager, the package name is cached as the process name.
                cachedProcessName = context.getApplicationInfo().packageName;
                return cachedProcessName;
            }
            // If the list is null, the call throws inside the try and is caught, leaving the cache
            // as whatever cmdline gave.
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (procInfo.pid == pid) {
                    cachedProcessName = procInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This may be null or "" when every source failed, and the next call then tries again.
        return cachedProcessName;
    }

    private static String readProcessCmdline(int pid) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 845, null, new Object[]{new Integer(pid)}, String.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (String) trampolineResult.value;
            }
        }
        BufferedReader reader = null;
        String cmdline = null;

        try {
            // cmdline holds the name followed by NUL bytes. trim strips characters up to and
            // including space, NUL among them, so "app:push\0" becomes "app:push".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            cmdline = reader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                cmdline = cmdline.trim();
            }
        } catch (Throwable e) {
            // Throwable is caught, so a missing or unreadable file yields null.
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so it is released on failure as well.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return cmdline;
    }

    public static boolean isMainProcess(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 847, null, new Object[]{context}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (Boolean) trampolineResult.value;
            }
        }
        // Without an Application or package name, the method answers false rather than throwing.
        Application application = App.get();
        if (application == null) {
            return false;
        }
        String packageName = application.getPackageName();
        if (packageName == null) {
            return false;
        }
        String processName = App.getProcessName(context);
        // The process "pkg:push" against the package "pkg" gives false, and only an exact match
        // counts as main.
        return packageName.equals(processName);
    }
}
