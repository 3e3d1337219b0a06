/*
 * Eagerly created singleton whose exitApp finishes each activity ActivityStack reports, then kills
 * its own process by pid.
 */
package com.norvarel.agile.app;

import android.app.Activity;
import android.os.Process;

import com.norvarel.agile.lifecycle.ActivityStack;

import java.util.ArrayList;

/**
 * Exits the app: finishes every tracked activity, then ends the process.
 */
public final class AppManager {
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void exitApp() {
        // Walks a copy, so the tracked list can change as activities finish without disturbing the
        // loop.
        for (Activity activity : new ArrayList<>(ActivityStack.getInstance().getActivities())) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
