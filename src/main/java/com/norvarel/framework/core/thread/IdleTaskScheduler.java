/*
 * An eager singleton keeps the pending list and a weak link to one activity. postIdle queues a
 * task and schedules a check through App.runIdleMessage, and clear cancels queued tasks by
 * emptying the list.
 */
package com.norvarel.framework.core.thread;

import android.app.Activity;

import com.norvarel.framework.core.common.App;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs work once the main looper is idle; clear() (when the bound activity dies) drops what has not run yet.
 */
public final class IdleTaskScheduler {
    private static final IdleTaskScheduler instance = new IdleTaskScheduler();
    private final List<Runnable> pending = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private IdleTaskScheduler() {
    }

    public static IdleTaskScheduler getInstance() {
        return instance;
    }

    public static void postIdle(final Runnable task) {
        instance.pending.add(task);
        App.runIdleMessage(() -> {
            Activity bound = instance.activity.get();
            // remove returns false once clear has run, so a cleared task is skipped. With no bound
            // activity the task runs; with a finishing one it does not.
            if (instance.pending.remove(task) && (bound == null || !bound.isFinishing())) {
                task.run();
            }
        });
    }

    public IdleTaskScheduler bindActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    public void clear() {
        pending.clear();
        activity.clear();
    }
}
