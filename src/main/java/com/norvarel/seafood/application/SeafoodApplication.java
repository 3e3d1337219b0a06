/*
 * Application entry point that picks one of two component initializers, forwards the app lifecycle
 * to it, and supplies fixed identity values to BaseApplication. attachBaseContext creates a
 * BaseComponentInitializer when isPerfMonitorEnabled is true. If that is false and initPerfMonitor
 * returns true, it creates an AgileInitializer instead. onCreate and onTerminate repeat the same
 * test to choose which delegate to call. Every method first lets an installed MethodTrampoline
 * supply the behaviour, and brackets its body with MethodBeat calls that share one id.
 */
package com.norvarel.seafood.application;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.agile.base.init.BaseComponentInitializer;
import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ConfigUtil;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.AnalyticsHelper;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class SeafoodApplication extends BaseApplication {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Set only in attachBaseContext on the perf-monitor branch; onCreate and onTerminate
     * dereference it without a null check, so the branch must be taken the same way in all three.
     */
    ComponentInitializer agileDelegate;
    /**
     * Used when perf monitoring is off and initPerfMonitor returns true; the same precondition as
     * for agileDelegate applies.
     */
    ComponentInitializer fallbackAgileDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        MethodBeat.i(567);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // The first argument is 4 because attachBaseContext is protected, while onCreate
            // passes 1 as a public method.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8125, this, new Object[]{base}, void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(567);
                return;
            }
        }
        Log.d("SeaFood", "SeafoodApplication attachBaseContext start->");
        super.attachBaseContext(base);
        if (isPerfMonitorEnabled()) {
            // The null check means a second call reuses the existing delegate instead of
            // initializing again.
            if (agileDelegate == null) {
                agileDelegate = new BaseComponentInitializer(base);
                agileDelegate.initWithContext(base);
            }
        } else if (initPerfMonitor() && fallbackAgileDelegate == null) {
            fallbackAgileDelegate = new AgileInitializer();
            fallbackAgileDelegate.initWithContext(base);
        }
        // Analytics is initialized on every start, whichever delegate path ran.
        AnalyticsHelper.init(this);
        Log.d("SeaFood", "SeafoodApplication attachBaseContext end->");
        MethodBeat.o(567);
    }

    @Override
    public void onCreate() {
        MethodBeat.i(568);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8126, this, new Object[0], void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(568);
                return;
            }
        }
        Log.d("SeaFood", "SeafoodApplication onCreate start-> ");
        super.onCreate();
        if (isPerfMonitorEnabled()) {
            agileDelegate.initWithApplication(this);
        } else if (initPerfMonitor()) {
            // AgileInitializer's application step starts the logger.
            fallbackAgileDelegate.initWithApplication(this);
        }
        // Both arguments are literals that never match, so debug is always set to false; "online"
        // is the same environment string AgileInitializer gives AppConfig.
        App.debug(TextUtils.equals("online", "dev"));
        Log.d("SeaFood", "SeafoodApplication onCreate end->");
        MethodBeat.o(568);
    }

    @Override
    public void attributionCallback(String str) {
        MethodBeat.i(569);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8127, this, new Object[]{str}, void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(569);
                return;
            }
        }
        super.attributionCallback(str);
        // Saves the attribution string under the invite preference key after the base class has
        // handled it.
        PreferenceUtils.putString(AppConstants.personFromInviteKey, str);
        MethodBeat.o(569);
    }

    @Override
    public void onTerminate() {
        MethodBeat.i(570);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8128, this, new Object[0], void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(570);
                return;
            }
        }
        super.onTerminate();
        if (isPerfMonitorEnabled()) {
            // Release goes to the same delegate chosen in attachBaseContext, after
            // super.onTerminate.
            agileDelegate.releaseApplication(this);
        } else if (initPerfMonitor()) {
            fallbackAgileDelegate.releaseApplication(this);
        }
        MethodBeat.o(570);
    }

    @Override
    protected String getVersionName() {
        MethodBeat.i(571);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8129, this, new Object[0], String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                // The result is cast to String, so a claimed call may hand back null, which is
                // returned as is.
                String patched = (String) trampolineResult.result;
                MethodBeat.o(571);
                return patched;
            }
        }
        MethodBeat.o(571);
        // Must match the version name AgileInitializer sets on AppConfig.
        return "1.5.200";
    }

    @Override
    protected String getAppPackageName() {
        MethodBeat.i(572);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8130, this, new Object[0], String.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                String patched = (String) trampolineResult.result;
                MethodBeat.o(572);
                return patched;
            }
        }
        MethodBeat.o(572);
        // Fixed package name rather than one read from the Context.
        return "com.norvarel.seafood";
    }

    @Override
    protected boolean isPerfMonitorEnabled() {
        MethodBeat.i(573);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8131, this, new Object[0], boolean.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                // The boxed result is unboxed, so a trampoline that claims the call must return a
                // non-null Boolean.
                boolean patched = (Boolean) trampolineResult.result;
                MethodBeat.o(573);
                return patched;
            }
        }
        // Read from ConfigUtil on every call and not cached; attachBaseContext, onCreate and
        // onTerminate each ask again.
        boolean enabled = ConfigUtil.isPerfMonitorEnabled(this);
        MethodBeat.o(573);
        return enabled;
    }

    @Override
    protected boolean isDebugBuild() {
        MethodBeat.i(574);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8132, this, new Object[0], boolean.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                boolean patched = (Boolean) trampolineResult.result;
                MethodBeat.o(574);
                return patched;
            }
        }
        MethodBeat.o(574);
        // Debug build and logging are both reported off unless a trampoline overrides them.
        return false;
    }

    @Override
    protected boolean isLogEnabled() {
        MethodBeat.i(575);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8133, this, new Object[0], boolean.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                boolean patched = (Boolean) trampolineResult.result;
                MethodBeat.o(575);
                return patched;
            }
        }
        MethodBeat.o(575);
        return false;
    }

    @Override
    protected int getAppId() {
        MethodBeat.i(576);
        MethodTrampoline sMethodTrampoline = SeafoodApplication.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8134, this, new Object[0], int.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                int patched = (Integer) trampolineResult.result;
                MethodBeat.o(576);
                return patched;
            }
        }
        MethodBeat.o(576);
        // Fixed app id reported to BaseApplication unless a trampoline supplies another.
        return 10000;
    }
}
