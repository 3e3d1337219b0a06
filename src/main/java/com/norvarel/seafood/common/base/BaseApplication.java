/*
 * Application base that saves itself as the process-wide instance, records the process and package
 * names, and drives an AppInitializer through three phases. initWithContext runs in
 * attachBaseContext, initWithApplication at the end of onCreate, and releaseApplication in
 * onTerminate. attachBaseContext must run first, since it creates the initializer that the later
 * phases use. onCreate also starts QApp with the current account id and registers the web API
 * handler before preferences and super.onCreate. Most methods first consult the static hook and
 * return its value when it intercepts without failing.
 */
package com.norvarel.seafood.common.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.norvarel.open.qbase.MultiDexApplication;
import com.norvarel.open.qbase.info.AccountInfo;
import com.norvarel.open.qbase.info.ChannelHelper;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.network.NetWorkStateManager;
import com.norvarel.seafood.common.utils.HybridApiImpl;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.WebApiHandler;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Set in attachBaseContext and returned by getInstance; null until then.
     */
    private static BaseApplication instance;
    /**
     * Both names are filled in attachBaseContext before super runs; until then
     * isPerfMonitorEnabled sees them empty and returns false.
     */
    private String processName;
    private String packageName;

    // hot-patch hook; an intercepted call returns the patch's result instead
    public static MethodTrampoline sMethodTrampoline;

    ComponentInitializer agileHelper;

    @Override
    protected void attachBaseContext(Context base) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8236, this, new Object[]{base}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        instance = this;
        processName = ProcessUtils.getProcessName(base);
        packageName = base.getPackageName();
        super.attachBaseContext(base);

        agileHelper = new AppInitializer();
        agileHelper.initWithContext(base);
    }

    @Override
    protected boolean isPerfMonitorEnabled() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8237, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        // True only in the main process, where the process name equals the package name. For
        // package a.b, process a.b gives true and a.b:pushservice gives false; an empty package
        // name always gives false.
        return !TextUtils.isEmpty(packageName) && TextUtils.equals(packageName, processName);
    }

    protected boolean initPerfMonitor() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8238, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        // True only in the push process: for package a.b the process name must be exactly
        // a.b:pushservice. Unlike isPerfMonitorEnabled, it looks the process name up again instead
        // of using the stored field.
        return TextUtils.equals(ProcessUtils.getProcessName(this), String.format("%s:pushservice", getPackageName()));
    }

    @Override
    public void onCreate() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8239, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // SDKs and preferences start before super.onCreate, and the initializer's application
        // phase runs after it.
        initSdks(this);

        PreferenceUtils.init(this);
        super.onCreate();

        agileHelper.initWithApplication(this);
    }

    private void initSdks(Application application) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(2, 8240, this, new Object[]{application}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // The account id is read once at startup and fixed into the HybridApiImpl given to QApp.
        String userId = AccountInfo.getAccountId();
        QApp.init(application, new HybridApiImpl(userId));
        JSApiResolver.registerApiHandler(WebApiHandler.class);
    }

    @Override
    public void onTerminate() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8241, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // Android does not call onTerminate on production devices, so this release and the
        // network-state unregistration run only in emulated processes.
        super.onTerminate();

        agileHelper.releaseApplication(this);
        NetWorkStateManager.getInstance().unregister(this);
    }

    @Override
    public String getChannelId() {
        return ChannelHelper.getChannel(this);
    }

    @Override
    protected String getAppKey() {
        // getAppId rendered with String.valueOf, so 123 becomes "123".
        return String.valueOf(getAppId());
    }

    public static BaseApplication getInstance() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            // This is a static method, so the hook gets null instead of an instance.
            TrampolineResult trampolineResult = mtFinal.invoke(9, 8242, null, new Object[0], BaseApplication.class);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (BaseApplication) trampolineResult.value;
            }
        }
        return instance;
    }
}
