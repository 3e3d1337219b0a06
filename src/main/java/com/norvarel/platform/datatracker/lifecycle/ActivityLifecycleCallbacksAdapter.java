/*
 * Gives every ActivityLifecycleCallbacks method an empty body, so a subclass overrides only the
 * ones it needs. lookForeground searches the running-process list for this app's own process and
 * returns its importance.
 */
package com.norvarel.platform.datatracker.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

/**
 * Empty ActivityLifecycleCallbacks, plus the importance of this app's process.
 */
public abstract class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * This process's RunningAppProcessInfo importance (100 = foreground); IMPORTANCE_GONE when it is not listed.
     */
    protected int lookForeground(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; in that case the loop is skipped and
        // IMPORTANCE_GONE is returned.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matched by pid against Process.myPid(), so only this process's entry counts, not
                // other processes of the same app. Lower importance values mean the process is
                // closer to the foreground.
                if (process.pid == Process.myPid()) {
                    return process.importance;
                }
            }
        }
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
