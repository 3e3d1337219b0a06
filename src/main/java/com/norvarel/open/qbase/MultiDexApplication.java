/*
 * Serves as the base Android Application: it installs MultiDex when the base context is attached,
 * then onCreate sets up tracking, attribution, video cache, routing, sharing, the data service,
 * QApp, optional performance monitoring and login in a fixed order. Subclasses supply identity and
 * build flags through abstract methods, which the init steps read, and may override the protected
 * sampling and tracing defaults. Every method first consults the static sMethodTrampoline; when it
 * reports a hit without pass-through, the method returns at once, with the trampoline's value if
 * it has a return type, and its own body is skipped.
 */
package com.norvarel.open.qbase;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.qbase.data.DataService;
import com.norvarel.open.qbase.info.AccountInfo;
import com.norvarel.open.qbase.inno.InnoInitializer;
import com.norvarel.open.qbase.perf.PerfConfig;
import com.norvarel.open.qbase.qapp.QAppBridge;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.open.qbase.videoplayer.cache.VideoCacheUtils;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.ShareAppidConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.PerfMonitor;
import com.qtt.perfmonitor.biz.core.BizPlugin;
import com.qtt.perfmonitor.net.config.NetConfig;
import com.qtt.perfmonitor.net.plugin.NetPlugin;
import com.qtt.perfmonitor.trace.TracePlugin;
import com.qtt.perfmonitor.trace.config.TraceConfig;
import com.qtt.perfmonitor.utils.DefaultLogger;
import com.qukan.media.player.QkmPlayerView;

import java.io.File;

public abstract class MultiDexApplication extends Application implements AppInfoProvider {
    public static final String TAG = "MultiDexApplication";
    /**
     * Starts null; while it stays null, each guarded method runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    protected abstract String getAppKey();

    @Override
    protected void attachBaseContext(Context base) {
        // Lets an installed patch take over this method.
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(4, 3361, this, new Object[]{base}, Void.TYPE);
            // An early return here also skips super.attachBaseContext, MultiDex.install and the
            // App context setup below.
            if (__result.hit && !__result.passThrough) return;
        }
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached by the super call, and it must run
        // before any class from a secondary dex file is loaded.
        MultiDex.install(base);
        // Stores this instance, not base, in App, so it is available from attachBaseContext
        // onward.
        App.setApplicationContext(this);
    }

    /**
     * Receives attribution results forwarded from the InnoMain callback in onCreate; each call
     * logs the string and overwrites the value previously stored under the same preference key.
     */
    public void attributionCallback(String str) {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(1, 3362, this, new Object[]{str}, Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        Logger.d("InnoMainCallBack", str);
        PreferenceUtils.putString(this, "inno_main_call_back_info", str);
    }

    @Override
    public void onCreate() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(1, 3363, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // DataTracker is initialised before every other step in the sequence.
        super.onCreate();
        DataTracker.init(this);
        // Passes the current user id and a null third argument; each result given to getResult is
        // handed to attributionCallback.
        InnoInitializer.init(this, UserSession.getUserId(), null, new InnoMain.SubChannelReturn() {
            // This anonymous class has its own static trampoline field, separate from the outer
            // class's one, and only getResult consults it.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void getResult(String str) {
                if (sMethodTrampoline != null) {
                    TrampolineResult __result = sMethodTrampoline.invoke(1, 3376, this, new Object[]{str}, Void.TYPE);
                    if (__result.hit && !__result.passThrough) return;
                }
                attributionCallback(str);
            }
        });
        // The remaining steps run in this order, with initLogin last, after the data service and
        // QApp have been started.
        initVideoCache();
        initRouter();
        initShare();
        initDataService();
        initQApp();
        // Performance monitoring runs only when the subclass enables it.
        if (isPerfMonitorEnabled()) {
            initPerfMonitor();
        }
        initLogin();
    }

    /**
     * Builds a PerfMonitor from one PerfConfig that combines the subclass's app key, channel,
     * sample interval and log hosts, adding the network and trace plugins plus an optional
     * business plugin.
     */
    private void initPerfMonitor() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3364, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // Returns early when a monitor is already installed, so a repeated call does not
        // initialise PerfMonitor again.
        if (PerfMonitor.isInstalled()) {
            return;
        }
        PerfConfig perfConfig = new PerfConfig(getAppKey(), getChannelId(), getSampleInterval(), getLogServerHosts());
        boolean fpsEnabled = perfConfig.isFpsEnabled();
        boolean methodTraceEnabled = perfConfig.isMethodTraceEnabled();
        boolean startupEnabled = perfConfig.isStartupEnabled();
        PerfMonitor.Builder builder = new PerfMonitor.Builder(this);
        boolean isBizTraceEnabled = isBizTraceEnabled();
        boolean isNetTraceEnabled = isNetTraceEnabled();
        // With the default isBizTraceEnabled of false, BizPlugin is left out.
        if (isBizTraceEnabled) {
            builder.addPlugin(new BizPlugin(this));
        }

        // The shared NetPlugin instance is always added; isNetTraceEnabled changes only its
        // config, not whether it is installed.
        NetPlugin monitor = NetPlugin.getInstance();
        monitor.setConfig(new NetConfig(perfConfig, isNetTraceEnabled));
        builder.addPlugin(monitor);

        TraceConfig config = new TraceConfig.Builder()
                .config(perfConfig)
                .enableFps(fpsEnabled)
                .enableMethodTrace(methodTraceEnabled)
                .enableStartup(startupEnabled)
                .enableNetTrace(isNetTraceEnabled)
                .build();
        TracePlugin trace = new TracePlugin(config);
        builder.addPlugin(trace);
        PerfMonitor.init(builder.build());
        // setLogger is called only when network tracing is off.
        if (!isNetTraceEnabled) {
            PerfMonitor.setLogger(new DefaultLogger());
        }

        // The trace plugin is started only after PerfMonitor.init has received the built monitor.
        trace.start();
    }

    private void initQApp() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3369, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // Reads the account id at startup and hands it to QAppBridge, which QApp.init receives.
        final String appId = AccountInfo.getAccountId();
        QApp.init(this, new QAppBridge(appId));
    }

    private void initLogin() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3370, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        LoginManager.getInstance().init(this);
    }

    private void initDataService() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3371, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        DataService.getInstance().start();
    }

    private void initShare() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3372, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // The result is dereferenced directly, so a ThirdPartyAppConfig service must be registered
        // before this runs.
        ThirdPartyAppConfig appIds = ServiceManager.getService(ThirdPartyAppConfig.class);
        QShareApi.init(
                new ShareAppidConfig.Builder()
                        .qqAppid(appIds.getQqAppId())
                        .sinaAppid(appIds.getThirdPartyAppId())
                        .wxAppid(appIds.getWechatAppId())
                        .build());
    }

    private void initRouter() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3373, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // Only the module_allspark module is registered with the router.
        Router.initialize(
                new Configuration.Builder()
                        .registerModules("module_allspark")
                        .build());
    }

    private void initVideoCache() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3374, this, new Object[0], Void.TYPE);
            if (__result.hit && !__result.passThrough) return;
        }
        // Creates the cache directory if it is missing; the mkdirs result is not checked, so the
        // player is given the path either way.
        File file = VideoCacheUtils.getCacheDir(this);
        if (!file.exists()) {
            file.mkdirs();
        }
        QkmPlayerView.QkmSetCache(file.getAbsolutePath(), 100);
    }

    /**
     * Redeclared abstract for AppInfoProvider; the subclass's channel also feeds PerfConfig.
     */
    public abstract String getChannelId();

    protected abstract String getVersionName();

    protected abstract String getAppPackageName();

    protected abstract boolean isDebugBuild();

    protected abstract boolean isLogEnabled();

    protected abstract int getAppId();

    @Override
    public boolean isDebugMode() {
        return isDebugBuild();
    }

    /**
     * Maps AppInfoProvider's app name to the package name the subclass reports.
     */
    @Override
    public String getAppName() {
        return getAppPackageName();
    }

    protected abstract boolean isPerfMonitorEnabled();

    /**
     * Returns the first signing certificate of the app's package as the hex text from
     * Signature.toCharsString and logs it; any Throwable, an empty signatures array included,
     * yields the literal "error" instead.
     */
    public static String readSign(Context context) {
        if (sMethodTrampoline != null) {
            // Being static, the method passes null to the trampoline in place of an instance.
            TrampolineResult __result = sMethodTrampoline.invoke(9, 3375, null, new Object[]{context}, String.class);
            if (__result.hit && !__result.passThrough) return (String) __result.value;
        }
        String sigInfo = null;
        try {
            String pkname = context.getPackageName();
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(
                    pkname, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            Signature signature = signatures[0];
            sigInfo = signature.toCharsString();
            Logger.i(TAG, "\u7b7e\u540d: " + sigInfo);
        } catch (Throwable e) {
            Logger.d(TAG, "\u51fa\u9519\u4e86:   " + e.toString());
            sigInfo = "error";
        }
        return sigInfo;
    }

    private String getLogServerHosts() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(2, 3365, this, new Object[0], String.class);
            if (__result.hit && !__result.passThrough) return (String) __result.value;
        }
        // Semicolon-separated host list passed into PerfConfig; the list ends with a trailing
        // semicolon.
        return "test-logserver.example;log-collector.example;";
    }

    protected int getSampleInterval() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(4, 3366, this, new Object[0], Integer.TYPE);
            if (__result.hit && !__result.passThrough) return ((Integer) __result.value).intValue();
        }
        // Default interval handed to PerfConfig; subclasses may override it.
        return 1000;
    }

    protected boolean isBizTraceEnabled() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(4, 3367, this, new Object[0], Boolean.TYPE);
            if (__result.hit && !__result.passThrough) return ((Boolean) __result.value).booleanValue();
        }
        // Off by default; a subclass returning true adds BizPlugin.
        return false;
    }

    protected boolean isNetTraceEnabled() {
        if (sMethodTrampoline != null) {
            TrampolineResult __result = sMethodTrampoline.invoke(4, 3368, this, new Object[0], Boolean.TYPE);
            if (__result.hit && !__result.passThrough) return ((Boolean) __result.value).booleanValue();
        }
        // Off by default; when true, NetConfig and TraceConfig enable network tracing and
        // DefaultLogger is not set.
        return false;
    }
}
