/*
 * Sets up app-wide services as a lifecycle component. initWithContext records the running process
 * name and the package name, and initWithApplication later compares the two, so the context call
 * has to come first for the main-process check to see real values. initWithApplication installs
 * the crash handler and configures Bugly crash reporting. It then queues network-state
 * registration on the shared thread pool, starts push and analytics, and, in the main process
 * only, queues the hot-patch start. Most methods first offer the call to sMethodTrampoline and
 * return at once when that produced a result without throwing.
 */
package com.norvarel.seafood.common.base;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.norvarel.open.qbase.push.PushInitializer;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.PatchConfig;
import com.norvarel.qukan.patch.PatchManager;
import com.norvarel.qukan.patch.PatchReportCollector;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.BuildConfig;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.ServerUrls;
import com.norvarel.seafood.common.network.NetWorkStateManager;
import com.norvarel.seafood.common.push.PushNotificationHandler;
import com.norvarel.seafood.common.utils.AnalyticsHelper;
import com.norvarel.seafood.common.utils.AppInfoUtils;
import com.norvarel.seafood.common.utils.CrashHandler;
import com.norvarel.seafood.common.utils.DeviceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppInitializer implements ComponentInitializer {
    /**
     * Hook checked before each guarded body runs; while it is null, every body runs as written. It
     * is public and static, so it is assigned from outside this class.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Set by initWithContext and passed on to the patch manager; patches start only when it equals
     * packageName.
     */
    private String processName;
    private String packageName;

    @Override
    public void initWithContext(@NonNull Context base) {
        MethodBeat.i(648);
        // The hook receives two int codes, the receiver and the boxed arguments. Only a result
        // that exists and did not throw skips the body, so an empty or thrown result falls through
        // to the normal code, and the exit marker is still paired with its enter marker.
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8214, this, new Object[]{base}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(648);
                return;
            }
        }
        // On Android the main process is named after the package by default, which is what the
        // later comparison relies on.
        processName = ProcessUtils.getProcessName(base);
        packageName = base.getPackageName();
        MethodBeat.o(648);
    }

    @Override
    public void initWithApplication(@NonNull Application application) {
        MethodBeat.i(649);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8215, this, new Object[]{application}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(649);
                return;
            }
        }
        // Crash handling is set up first, before any of the network, push, analytics or patch work
        // is started.
        initUtils(application);
        initCrashReport(application);
        // init NetWorkState Manager on a background thread.
        scheduleNetworkInit(application);
        // PushInitializer is given its notification handler before the push service is started.
        PushInitializer.initialize(application, new PushNotificationHandler());
        PushInitializer.startPushService(application);

        AnalyticsHelper.init(application);
        // Hot patches (main process only): apply the cached ones, sync with the patch server, hand the reports to
        // the tracker.
        if (TextUtils.equals(processName, packageName)) {
            // The lambda reads processName when it runs on the pool, and initWithApplication
            // returns without waiting for patching to finish.
            ThreadPool.getInstance().execute(() -> startPatches(application, processName));
        }
        MethodBeat.o(649);
    }

    /** What the start runs on its pool (public: the patch tests run it as the start does). */
    public static void startPatches(Application application, String processName) {
        // Startup runs twice, first with true and then with false. An IOException from building
        // the manager or from either startup is only printed. The reports collected up to that
        // point are still drained and sent below, so a failed sync does not lose them.
        try {
            PatchManager patchManager = newPatchManager(application, processName);
            patchManager.startup(true);
            patchManager.startup(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each report map returned here becomes one DataTracker event on the "andpatch" topic,
        // with the map as its extended info.
        for (Map<String, Object> report : PatchReportCollector.drainReports()) {
            DataTracker.newEvent().topic("andpatch").extendInfo(report).track();
        }
    }

    /** The patch manager of the app: md5 checked, old patches deleted, synced with the hot-fix URL. */
    public static PatchManager newPatchManager(Application application, String processName) throws IOException {
        // The only request parameter is the version name; the same BuildConfig version name and
        // code are also handed to the manager directly.
        HashMap<String, String> params = new HashMap<>();
        params.put("versionName", BuildConfig.VERSION_NAME);
        return new PatchManager(application, new PatchConfig.Builder().setCheckMd5(true).setDeleteOld(true).build(),
                processName, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, ServerUrls.hotFixUrl, params);
    }

    @Override
    public void releaseApplication(@NonNull Application application) {
        MethodBeat.i(650);
        // releaseApplication does nothing beyond the hook check; none of the services started
        // above are torn down here.
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8216, this, new Object[]{application}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(650);
                return;
            }
        }
        MethodBeat.o(650);
    }

    private void scheduleNetworkInit(Application application) {
        MethodBeat.i(651);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8217, this, new Object[]{application}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(651);
                return;
            }
        }
        // The task calls back into initNetwork on a pool thread, so the network-state manager is
        // registered some time after initWithApplication returns.
        ThreadPool.getInstance().execute(new NetworkInitTask(application));
        MethodBeat.o(651);
    }

    /**
     * Package-private entry used by NetworkInitTask; it has no hook check of its own, because the
     * task's run method checks its hook instead.
     */
    static final void initNetwork(Application application) {
        MethodBeat.i(654);
        NetWorkStateManager.getInstance().register(application);
        MethodBeat.o(654);
    }

    private void initUtils(Application application) {
        MethodBeat.i(652);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8218, this, new Object[]{application}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(652);
                return;
            }
        }
        CrashHandler.getInstance().init(application);
        MethodBeat.o(652);
    }

    private static void initCrashReport(Context context) {
        MethodBeat.i(653);
        if (sMethodTrampoline != null) {
            // The method is static, so null is passed to the hook as the receiver.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 8219, null, new Object[]{context}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(653);
                return;
            }
        }
        // Any Throwable from the ID lookups or the Bugly setup is logged and swallowed, so a
        // crash-reporting failure never stops the rest of initWithApplication.
        try {
            // Bugly 上报
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
            // The user ID is set globally on CrashReport, while the version name, channel and
            // IMEI-based device ID travel in the strategy that is passed to initCrashReport.
            CrashReport.setUserId(DeviceUtils.getUniqueId());

            userStrategy.setAppVersion(AppInfoUtils.getVersionName(context));
            userStrategy.setAppChannel(AppInfoUtils.getChannel(context));
            userStrategy.setDeviceID(DeviceUtils.getImei(context));
            // The third argument is Bugly's debug flag, which is off here.
            CrashReport.initCrashReport(context, AppConstants.appKey, false, userStrategy);
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
        MethodBeat.o(653);
    }

}
