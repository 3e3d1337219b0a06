/*
 * Process-wide singleton that holds the app's live activities in creation order, in a LinkedList
 * that is created lazily. Callers obtain it through getInstance, may attach the Application with
 * setApplication, and then add and remove activities as they are created and destroyed.
 * getTopActivity scans from the newest end for an activity that is not finishing. Additions,
 * removals and creation of the instance all lock on the ActivityStack class. Like the observer,
 * every method first asks the static sMethodTrampoline, and when that reports handled without
 * proceed it returns the hook's value instead.
 */
package com.norvarel.agile.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.LinkedList;
import java.util.List;

/**
 * activity 管理类
 */
public final class ActivityStack {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Simple class name, used as the log tag when a removal finds no list.
     */
    protected final String TAG;
    /**
     * Null until getActivities first runs; it holds each activity at most once, because
     * addActivity checks contains before adding.
     */
    private List<Activity> activities;
    private Application application;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private volatile static ActivityStack instance;

    private ActivityStack() {
        MethodBeat.i(313);
        TAG = this.getClass().getSimpleName();
        MethodBeat.o(313);
    }

    public static ActivityStack getInstance() {
        MethodBeat.i(314);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The receiver is null because this method is static; the hook's value is cast to
            // ActivityStack and returned in place of the singleton.
            TrampolineResult result = trampoline.invoke(9, 36, null, new Object[0], ActivityStack.class);
            if (result.handled && !result.proceed) {
                ActivityStack stack = (ActivityStack) result.value;
                MethodBeat.o(314);
                return stack;
            }
        }
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        MethodBeat.o(314);
        return instance;
    }

    public ActivityStack setApplication(Application application) {
        MethodBeat.i(315);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 37, this, new Object[]{application}, ActivityStack.class);
            if (result.handled && !result.proceed) {
                ActivityStack stack = (ActivityStack) result.value;
                MethodBeat.o(315);
                return stack;
            }
        }
        this.application = application;
        MethodBeat.o(315);
        return instance;
    }

    /**
     * 获取该 APP 的顶层 Activity，即当前可操作的 Activity
     */
    @Nullable
    public Activity getTopActivity() {
        MethodBeat.i(316);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 43, this, new Object[0], Activity.class);
            if (result.handled && !result.proceed) {
                Activity top = (Activity) result.value;
                MethodBeat.o(316);
                return top;
            }
        }
        // Walks backward from the most recently added activity, skipping null entries and ones
        // already finishing. For example, with the list [A, B, C] and C finishing, it returns B.
        // If every entry is finishing, or the list is null or empty, it returns null.
        if (activities != null && !activities.isEmpty()) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (null != activity && !activity.isFinishing()) {
                    MethodBeat.o(316);
                    return activity;
                }
            }
        }
        MethodBeat.o(316);
        return null;
    }

    /**
     * 获取 Activity 列表，为空时先创建
     */
    @SuppressWarnings("unchecked")
    public List<Activity> getActivities() {
        MethodBeat.i(317);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 44, this, new Object[0], List.class);
            if (result.handled && !result.proceed) {
                List<Activity> list = (List<Activity>) result.value;
                MethodBeat.o(317);
                return list;
            }
        }
        // Lazy creation means addActivity never sees a null list; removeActivity2 reads the field
        // directly, so it can still find it null.
        if (activities == null) {
            activities = new LinkedList<>();
        }
        MethodBeat.o(317);
        return activities;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        MethodBeat.i(318);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 45, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(318);
                return;
            }
        }
        // The contains check makes adding idempotent: adding the same activity a second time
        // leaves the list unchanged.
        synchronized (ActivityStack.class) {
            List<Activity> activityList = getActivities();
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
        MethodBeat.o(318);
    }

    /**
     * 从列表中移除 Activity
     */
    public void removeActivity2(Activity activity) {
        MethodBeat.i(319);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 46, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(319);
                return;
            }
        }
        // A removal before any add finds the list still null; this path logs an error and returns
        // rather than creating the list.
        if (activities == null) {
            Logger.e(TAG, "mActivityList == null when removeActivity(Activity)");
            MethodBeat.o(319);
            return;
        }
        synchronized (ActivityStack.class) {
            // Removing an activity that is not in the list leaves the list unchanged.
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
        MethodBeat.o(319);
    }

}
