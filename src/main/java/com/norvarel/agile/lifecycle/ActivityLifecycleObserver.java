/*
 * Receives application-wide activity lifecycle callbacks, keeps the shared ActivityStack in step
 * with created and destroyed activities, and logs each callback under the "ActivityLifecycle" tag.
 * Every callback first offers the call to the static sMethodTrampoline. When that returns a result
 * that is handled and not marked to proceed, the method returns at once and skips its own body.
 * Each body sits between MethodBeat.i and MethodBeat.o with the same number, and every early
 * return calls MethodBeat.o first so the pair stays matched. On destroy the activity leaves the
 * stack, installLeakWatcher runs, and the content view goes to ViewUtil.release.
 */
package com.norvarel.agile.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.norvarel.agile.uitl.ViewUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Method;

public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Hook that every method here consults before running its own logic; while it is null, every
     * method runs its normal body. Because it is static and public, one assignment affects all
     * instances at once.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * The process-wide ActivityStack singleton; onActivityCreated adds to it and
     * onActivityDestroyed removes from it.
     */
    private ActivityStack stackManager;

    public ActivityLifecycleObserver(Application app) {
        MethodBeat.i(304);
        // getInstance creates the singleton on first use, and setApplication stores app on it and
        // returns the shared instance.
        stackManager = ActivityStack.getInstance().setApplication(app);
        MethodBeat.o(304);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        MethodBeat.i(305);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The activity and bundle are passed so a replacement body can use them, and
            // void.class tells the hook no return value is expected.
            TrampolineResult result = trampoline.invoke(1, 28, this, new Object[]{activity, bundle}, void.class);
            // Handled without proceed means the hook has fully replaced this callback, so nothing
            // below runs, including adding the activity to the stack.
            if (result.handled && !result.proceed) {
                MethodBeat.o(305);
                return;
            }
        }
        // Activities are tracked by default, and an activity with no intent is always added. Only
        // an intent whose boolean extra "is_not_add_activity_list" is true opts out: such an
        // activity gets shouldAdd false, never enters the stack, and so can never be returned by
        // getTopActivity.
        boolean shouldAdd = true;
        if (activity.getIntent() != null) {
            shouldAdd = !activity.getIntent().getBooleanExtra("is_not_add_activity_list", false);
        }
        if (shouldAdd) {
            //将启动的 Activity 当作已启动的 Activity 加入到 List 中，直至被销毁后从 List 中移除
            stackManager.addActivity(activity);
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityCreated->");
        MethodBeat.o(305);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MethodBeat.i(306);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The started, resumed, paused, stopped and save-state callbacks all follow this same
            // pattern: a hook check, then only a log line.
            TrampolineResult result = trampoline.invoke(1, 29, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(306);
                return;
            }
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityStarted->");
        MethodBeat.o(306);

    }

    @Override
    public void onActivityResumed(Activity activity) {
        MethodBeat.i(307);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 30, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(307);
                return;
            }
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityResumed->");
        MethodBeat.o(307);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MethodBeat.i(308);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 31, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(308);
                return;
            }
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityPaused->");
        MethodBeat.o(308);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        MethodBeat.i(309);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 32, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(309);
                return;
            }
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityStopped->");
        MethodBeat.o(309);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle saveInstanceState) {
        MethodBeat.i(310);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 33, this, new Object[]{activity, saveInstanceState},
                    void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(310);
                return;
            }
        }
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivitySaveInstanceState->");
        MethodBeat.o(310);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MethodBeat.i(311);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // If the hook consumes destroy, the activity stays in the stack and its content views
            // are not released.
            TrampolineResult result = trampoline.invoke(1, 34, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(311);
                return;
            }
        }
        //销毁后移除 Activity
        stackManager.removeActivity2(activity);
        // The activity has already been removed from the stack by this point, before logging and
        // leak watching.
        Logger.log("ActivityLifecycle", activity.getClass().getName() + " onActivityDestroyed->");
        //检测内存泄露
        installLeakWatcher(activity);
        //释放页面内容视图
        ViewUtil.release((ViewGroup) activity.findViewById(android.R.id.content));
        MethodBeat.o(311);
    }

    /**
     * Hands the destroyed activity to QualityApplication.setRefWatcherObject through reflection,
     * so this module builds without a compile-time reference to that class. Any failure to find or
     * call the class or method is caught and printed, never thrown back into the destroy callback.
     * It has its own hook slot, so this private step can be replaced on its own.
     */
    private void installLeakWatcher(Activity activity) {
        MethodBeat.i(312);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 35, this, new Object[]{activity}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(312);
                return;
            }
        }
        //仅测试环境由 QualityApplication 做内存泄露监听
        if (TextUtils.equals("online", "dev")) {
            try {
                Class<?> qualityAppClass = Class.forName("com.norvarel.qukan.qkquality.app.QualityApplication");
                if (qualityAppClass != null) {
                    Method refMethod = qualityAppClass.getMethod("setRefWatcherObject", Context.class);
                    // A null receiver means setRefWatcherObject is invoked as a static method,
                    // with the activity as its Context argument.
                    refMethod.invoke(null, activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(312);
    }
}
