/*
 * Holds process-wide setup for the H5 container. init creates the single QApp instance, registers
 * the built-in JavaScript API handlers with JSApiResolver and starts the step counter. config, the
 * register methods and keep store static settings that other code reads back through getters.
 * Every method except the constructors first offers its call to sMethodTrampoline when one is set;
 * if the result is handled and not passThrough, result.value is returned and the body is skipped.
 * keep reads baseContext and keepAliveManagerClass from the stored configuration, so config has to
 * run before it.
 */
package com.norvarel.qu.open;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norvarel.framework.core.utils.ThreadUtils;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.api.BasicApi;
import com.norvarel.qu.open.api.BindPhoneApi;
import com.norvarel.qu.open.api.ClipboardApi;
import com.norvarel.qu.open.api.GetWxInfoApi;
import com.norvarel.qu.open.api.LoginApi;
import com.norvarel.qu.open.api.ShareApi;
import com.norvarel.qu.open.api.StorageApi;
import com.norvarel.qu.open.api.TrackerApi;
import com.norvarel.qu.open.api.TrackerSdkApi;
import com.norvarel.qu.open.api.UIApi;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.keepalive.KeepAliveHandler;
import com.norvarel.qu.open.keepalive.TaskEventBroadcastReciever;
import com.norvarel.qu.open.keepalive.strategy.reporter.ITaskEventReporter;
import com.norvarel.qu.open.stepcounter.StepCounterManger;
import com.norvarel.qu.open.stepcounter.api.StepCounterApi;
import com.norvarel.qu.open.utlis.AppUtils;
import com.norvarel.qu.open.utlis.UrlUtils;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qu.open.web.offline.H5LocalManager;
import com.norvarel.qu.open.web.offline.IH5LocalConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QApp {
    /**
     * When non-null, each QApp method hands its arguments to invoke and returns result.value in
     * place of its own body if the result is handled and not passThrough. While null, the bodies
     * always run.
     */
    public static MethodTrampoline sMethodTrampoline;

    private static final String TAG = "QApp";
    /**
     * Assigned by init and never cleared. get throws while it is null.
     */
    private static QApp mInstance;
    private Context mContext;
    private IH5LocaleBridge mLocaleBridge;
    /**
     * Holds the first configuration passed to config; later calls keep this one. It is static, so
     * config may run before or after init.
     */
    private static QAppConfiguration mConfiguration;
    /**
     * volatile so that readers outside the synchronized init see the latest value. It is set only
     * after the API handlers and the step counter are set up.
     */
    private static volatile boolean mInitialized = false;
    private static Class x5webViewActivity;
    /**
     * Map handed in by keep(handlers) and returned by getKeepAliveHandlers; it is null until that
     * call.
     */
    private static ConcurrentHashMap<String, KeepAliveHandler> keepAliveHandlers;
    /**
     * Set by either registerTaskReporter overload, the later call replacing the earlier one, and
     * read through getTaskReporter.
     */
    private static ITaskEventReporter taskReporter;
    private static Class transferActivity;
    private QApp(Context context, IH5LocaleBridge localeBridge) {
        this.mContext = context;
        this.mLocaleBridge = localeBridge;
    }

    public static QApp get() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4716, null, new Object[]{}, QApp.class);
            if (result.handled && !result.passThrough) {
                return (QApp) result.value;
            }
        }

        // Throws rather than creating an instance, so init(Context, IH5LocaleBridge) must run
        // before any caller uses get.
        if (mInstance == null) {
            throw new IllegalArgumentException("QApp instance is null.");
        }
        return mInstance;
    }

    private static boolean isInitialized() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(10, 4717, null, new Object[]{}, boolean.class);
            if (result.handled && !result.passThrough) {
                return (boolean) result.value;
            }
        }

        // Both values are checked because init assigns mInstance before registering handlers;
        // during that window mInitialized is still false.
        return mInitialized && mInstance != null;
    }

    /**
     * synchronized on the class, so two concurrent first calls cannot both pass the isInitialized
     * check and build two instances. Repeat calls return at once and ignore the new context and
     * bridge.
     */
    public synchronized static void init(Context context, IH5LocaleBridge localeBridge) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(41, 4718, null, new Object[]{context, localeBridge}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        if (isInitialized()) return;
        // Assigned first, so get already returns this instance while the following steps run.
        mInstance = new QApp(context, localeBridge);
        initJSApiResolver();
        StepCounterManger.get().init(context);
        // Set only after the steps above. If one of them throws, mInitialized stays false and the
        // next init call runs again, replacing mInstance.
        mInitialized = true;
        Logger.setDebug(true);
        // Logs the configuration through QAppConfiguration.toString, or an empty string when
        // config has not been called yet.
        Log.i(TAG, "QApp config: " + (isConfigured() ? mConfiguration.toString() : ""));
    }

    private static void initJSApiResolver() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(10, 4719, null, new Object[]{}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        JSApiResolver.initDeclaredMethods(IH5LocaleBridge.class);

        JSApiResolver.registerApiHandler(BasicApi.class);
        JSApiResolver.registerApiHandler(LoginApi.class);
        JSApiResolver.registerApiHandler(TrackerApi.class);
        JSApiResolver.registerApiHandler(BindPhoneApi.class);
        JSApiResolver.registerApiHandler(GetWxInfoApi.class);
        JSApiResolver.registerApiHandler(ShareApi.class);
        JSApiResolver.registerApiHandler(UIApi.class);
        JSApiResolver.registerApiHandler(StorageApi.class);
        JSApiResolver.registerApiHandler(ClipboardApi.class);
        // TrackerSdkApi is the only built-in handler registered under an explicit name,
        // "datatracker"; the others use the single-argument form.
        JSApiResolver.registerApiHandler(TrackerSdkApi.class, "datatracker");
        JSApiResolver.registerApiHandler(StepCounterApi.class);
    }

    /**
     * Returns the bridge passed to the init call that created the instance.
     */
    public IH5LocaleBridge getLocaleBridge() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4720, this, new Object[]{}, IH5LocaleBridge.class);
            if (result.handled && !result.passThrough) {
                return (IH5LocaleBridge) result.value;
            }
        }

        return mLocaleBridge;
    }

    /**
     * @param apiHandler 新增ApiHandler
     */
    public void registerApiHandler(AbstractApiHandler apiHandler) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4721, this, new Object[]{apiHandler}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Only apiHandler.getClass() reaches JSApiResolver; the instance itself is not kept, and a
        // null handler is ignored.
        if (apiHandler == null) return;
        JSApiResolver.registerApiHandler(apiHandler.getClass());
    }

    /**
     * @param apiHandler 移除添加过的ApiHandler
     */
    public void unRegisterApiHandler(AbstractApiHandler apiHandler) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4722, this, new Object[]{apiHandler}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        if (apiHandler == null) return;
        // Keyed by class like registerApiHandler, so the instance passed here need not be the one
        // that was registered.
        JSApiResolver.unRegisterApiHandler(apiHandler.getClass());
    }

    public static void registerX5WebViewActivity(Class activity) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4723, null, new Object[]{activity}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Stored without checks; passing null clears it, and getX5WebViewActivity returns whatever
        // was last set.
        x5webViewActivity = activity;
    }

    public static Class getX5WebViewActivity() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4724, null, new Object[]{}, Class.class);
            if (result.handled && !result.passThrough) {
                return (Class) result.value;
            }
        }

        return x5webViewActivity;
    }

    /**
     * 获取 上下文
     */
    public Context getContext() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4725, this, new Object[]{}, Context.class);
            if (result.handled && !result.passThrough) {
                return (Context) result.value;
            }
        }

        return mContext;
    }

    public static void config(String appId, String appSecret, String strategyUrl, Context context, Class keepAliveManagerClass) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4726, null, new Object[]{appId, appSecret, strategyUrl, context, keepAliveManagerClass}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Only the first call takes effect. Later calls just log, and their appId, appSecret,
        // strategyUrl, context and keep-alive class are dropped.
        if (mConfiguration == null) {
            mConfiguration = new QAppConfiguration(appId, appSecret, strategyUrl, context, keepAliveManagerClass);
        } else {
            Log.d(TAG, "已添加配置");
        }
    }

    public static QAppConfiguration getConfig() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4727, null, new Object[]{}, QAppConfiguration.class);
            if (result.handled && !result.passThrough) {
                return (QAppConfiguration) result.value;
            }
        }

        return mConfiguration;
    }

    private static boolean isConfigured() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(10, 4728, null, new Object[]{}, boolean.class);
            if (result.handled && !result.passThrough) {
                return (boolean) result.value;
            }
        }

        return mConfiguration != null;
    }

    public static void keep(ConcurrentHashMap<String, KeepAliveHandler> handlers) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4729, null, new Object[]{handlers}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // The handlers are stored after keep() returns, even when keep() gave up because the
        // context or manager class was missing.
        keep();
        keepAliveHandlers = handlers;
    }

    /**
     * 对保活相关的处理进行外部初始化
     */
    public static void keep() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4730, null, new Object[]{}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Reads the nested class's fields directly, bypassing its getters and their interceptor.
        // getConfig is null until config has run, so config must come first.
        Context context = getConfig().baseContext;
        Class managerClass = getConfig().keepAliveManagerClass;
        // Either missing value ends the call with a log line instead of throwing, and no service
        // start is attempted.
        if (context == null || managerClass == null) {
            Log.i(TAG, String.format("KeepAliveManager 启动失败: %s %s", context, managerClass));
            return;
        }

        Log.i(TAG, "正在启动 KeepAliveManager");
        // Starts the class given to config as a service, using an explicit Intent built from the
        // stored base context.
        context.startService(new Intent(context, managerClass));
    }

    public static void registerTaskReporter(ITaskEventReporter newTaskReporter) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4731, null, new Object[]{newTaskReporter}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        taskReporter = newTaskReporter;
    }

    public static void registerTaskReporter(ITaskEventReporter newTaskReporter, Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4732, null, new Object[]{newTaskReporter, context}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Same as the one-argument overload, plus a receiver for the TASK_EVENT action on the
        // given context. Each call registers a new receiver instance, so two calls register two
        // receivers.
        taskReporter = newTaskReporter;
        context.registerReceiver(new TaskEventBroadcastReciever(), new IntentFilter("com.norvarel.qu.open.keepalive.report.TASK_EVENT"));
    }

    /**
     * 判断当前进程
     */
    public static boolean isKeepProcess(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4733, null, new Object[]{context}, boolean.class);
            if (result.handled && !result.passThrough) {
                return (boolean) result.value;
            }
        }

        // Finds the current process in the running list by pid and tests its name. For example, a
        // process named "app:keep" gives true, while one named "app" gives false.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.pid == android.os.Process.myPid()) {
                if (proc.processName.endsWith(":keep")) {
                    return true;
                }
            }
        }

        // Also reached when no entry in the list matches the current pid.
        return false;
    }

    public static ITaskEventReporter getTaskReporter() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4734, null, new Object[]{}, ITaskEventReporter.class);
            if (result.handled && !result.passThrough) {
                return (ITaskEventReporter) result.value;
            }
        }

        return taskReporter;
    }

    public static void registerTransferActivity(Class activity) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4735, null, new Object[]{activity}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        transferActivity = activity;
    }

    public static Class getTransferActivity() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4736, null, new Object[]{}, Class.class);
            if (result.handled && !result.passThrough) {
                return (Class) result.value;
            }
        }

        return transferActivity;
    }

    public static Map<String, KeepAliveHandler> getKeepAliveHandlers() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4737, null, new Object[]{}, Map.class);
            if (result.handled && !result.passThrough) {
                return (Map) result.value;
            }
        }

        // Returns the stored map itself, not a copy, so later changes made by the caller show
        // through. It is null before keep(handlers) has run.
        return keepAliveHandlers;
    }

    /**
     * Quapp添加了初始化H5离线包管理的方法，调用此方法会执行以下两件事情：
     * 1.schdule任务，用于定时检查离线包更新。 2.检查是否需要更新，如需要立即执行任务，事项H5离线包更新，保证前端页面的展现。
     */
    public void checkH5Offline() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4738, this, new Object[]{}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Scheduling runs on the calling thread, while the immediate check is handed to
        // ThreadUtils.getInstance().execute instead of running inline.
        H5LocalManager.get().scheduleCheckTask();
        ThreadUtils.getInstance().execute(this::checkOffline);
    }

    /**
     * Package-private and final; it is reached from checkH5Offline through the method reference
     * above.
     */
    final void checkOffline() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 4739, this, new Object[]{}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        H5LocalManager.get().checkH5Offline();
    }

    /**
     * 设置离线包管理的环境
     *
     * @param config 离线包环境
     */
    public static void setH5OfflineConfig(Context context, IH5LocalConfig config) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4740, null, new Object[]{context, config}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Passes straight to H5LocalManager.init. checkH5Offline and checkOffline later use
        // H5LocalManager.get(), so this call hands that manager its context and config.
        H5LocalManager.init(context, config);
    }

    /**
     * 是否允许使用QApp直接打开该url
     */
    public boolean isOpenWithQApp(final Context context, ApiRequest.WebViewOptions options) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4741, this, new Object[]{context, options}, boolean.class);
            if (result.handled && !result.passThrough) {
                return (boolean) result.value;
            }
        }

        // When UrlUtils accepts options.url, the activity is opened here and true tells the caller
        // it was handled. Otherwise nothing is opened and false is returned.
        if (UrlUtils.checkIsWithQApp(options.url)) {
            AppUtils.openActivity(context, options);
            return true;
        }
        return false;
    }

    /**
     * Holds the values passed to config. Each field is set once in the constructor and afterwards
     * only read, by the getters and directly by QApp.keep.
     */
    public static class QAppConfiguration {
        /**
         * Separate from QApp's field, so the getters and toString here can be intercepted
         * independently of QApp's methods.
         */
        public static MethodTrampoline sMethodTrampoline;

        private String appId;
        private String appSecret;
        private String strategyUrl;
        private Context baseContext;
        private Class keepAliveManagerClass;

        public QAppConfiguration(String appId, String appSecret, String strategyUrl, Context context, Class keepAliveManagerClass) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.strategyUrl = strategyUrl;
            this.baseContext = context;
            this.keepAliveManagerClass = keepAliveManagerClass;
        }

        public String getAppId() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4745, this, new Object[]{}, String.class);
                if (result.handled && !result.passThrough) {
                    return (String) result.value;
                }
            }

            return appId;
        }

        public String getAppSecret() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4746, this, new Object[]{}, String.class);
                if (result.handled && !result.passThrough) {
                    return (String) result.value;
                }
            }

            return appSecret;
        }

        public String getStrategyUrl() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4747, this, new Object[]{}, String.class);
                if (result.handled && !result.passThrough) {
                    return (String) result.value;
                }
            }

            return strategyUrl;
        }

        public Context getBaseContext() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4748, this, new Object[]{}, Context.class);
                if (result.handled && !result.passThrough) {
                    return (Context) result.value;
                }
            }

            return baseContext;
        }

        public Class getKeepAliveManagerClass() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4749, this, new Object[]{}, Class.class);
                if (result.handled && !result.passThrough) {
                    return (Class) result.value;
                }
            }

            return keepAliveManagerClass;
        }

        /**
         * Used by init for its log line. It prints each value on its own line; a null secret
         * prints as null and any other value prints as asterisks.
         */
        @Override
        public String toString() {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 4750, this, new Object[]{}, String.class);
                if (result.handled && !result.passThrough) {
                    return (String) result.value;
                }
            }

            // the secret is masked, this text ends up in the log
            return String.format("\napp_id: %s\napp_secret: %s\nstrategy_url: %s\n", appId, appSecret == null ? null : "******", strategyUrl);
        }
    }
}
