/*
 * Logs method entries on a single thread, indented by call depth and stamped with the milliseconds
 * elapsed since this class was loaded. start records the calling thread and switches tracing on or
 * off; logEnter then logs only on that thread while both the active and enabled flags are set.
 * Both static methods first offer their call to the trampoline.
 */
package com.norvarel.qukan;

import android.os.SystemClock;
import android.util.Log;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Stack;

public class MethodTracer {
    public static MethodTrampoline sMethodTrampoline;
    private final static long startTime = SystemClock.elapsedRealtime();
    private static boolean enabled = true;

    /**
     * Starts at -1 so the first logged entry is at depth 0 with no tab.
     */
    private static int depth = -1;
    private static long threadId = 0;
    private static Stack<Long> enterTimes = new Stack<>();

    private static boolean active = false;

    public static void start(boolean value) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(9, 5591, null, new Object[] { Boolean.valueOf(value) }, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        threadId = Thread.currentThread().getId();
        active = value;
        // start itself logs an entry for a fixed application class's attachBaseContext, which
        // appears only when value is true.
        logEnter("com.norvarel.seafood.application.SeafoodApplication", "attachBaseContext");
    }

    public static void logEnter(String className, String methodName) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(9, 5592, null, new Object[] { className, methodName }, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        if ((!active) || (Thread.currentThread().getId() != threadId) || (!enabled)) {
            return;
        }

        depth++;
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            space.append("\t");
        }
        long now = SystemClock.elapsedRealtime();
        // Subtracting the load-time stamp gives time since class load, e.g. loaded at 10000 ms and
        // now 10250 ms logs 250.
        long totalCost = (now - startTime);
        Log.i("MethodComputer", space.toString() +
                totalCost + " Enter Method " + className +"." + methodName);
        enterTimes.push(now);
    }
}
