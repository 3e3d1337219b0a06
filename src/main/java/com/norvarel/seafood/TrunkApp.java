/*
 * Runs the main app's startup as a ComponentInitializer. The constructor sets AppConfig values and
 * maps process keys to delegate class names. initWithContext registers service implementations,
 * then creates and initializes the delegates that match the current process. initWithApplication
 * then sets up logging, routing, activity callbacks and each delegate's onCreate, so it must come
 * second: only initWithContext fills the application field and the delegate list. Activity events
 * are relayed to each delegate's Application, and a process-wide observer turns foreground and
 * background times into tracking events.
 */
package com.norvarel.seafood;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ProcessUtils;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.RouteRequest;
import com.norvarel.framework.router.Router;
import com.norvarel.qukan.config.AppConfig;
import com.norvarel.qukan.MethodTracer;
import com.norvarel.qukan.AppDelegate;
import com.norvarel.qukan.lib.LibInitializer;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.platform.log.Logger;
import com.norvarel.seafood.application.AbstractAppDelegate;
import com.norvarel.open.biz.login.provider.LoginProvider;
import com.norvarel.open.biz.login.ui.LoginUiActions;
import com.norvarel.open.biz.login.ui.LoginUiSettings;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.resource.ResourceSettings;
import com.norvarel.open.qbase.service.VideoPlayerService;
import com.norvarel.open.qbase.session.BaseLoginService;
import com.norvarel.open.qbase.videoplayer.QkVideoPlayerService;
import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.personal.PersonFragmentProvider;
import com.norvarel.qukan.ad.request.AdLoader;
import com.norvarel.qukan.ad.request.AdLoaderImpl;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.seafood.common.abservice.FeatureCache;
import com.norvarel.seafood.common.abservice.FeatureStore;
import com.norvarel.seafood.common.ad.AdManager;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.config.LoginBridge;
import com.norvarel.seafood.common.config.LoginUiConfig;
import com.norvarel.seafood.common.config.ResourcePackageConfig;
import com.norvarel.seafood.common.config.ThirdPartyAppIds;
import com.norvarel.seafood.common.page.ActivityFragmentFactory;
import com.norvarel.seafood.common.page.ActivityPanelFragmentFactory;
import com.norvarel.seafood.common.page.FragmentFactory;
import com.norvarel.seafood.common.page.PageListener;
import com.norvarel.seafood.common.page.ActivityTabFragmentFactory;
import com.norvarel.seafood.common.page.PageActionListener;
import com.norvarel.seafood.common.page.PageSelectListener;
import com.norvarel.seafood.dialog.back.BackDialogLauncher;
import com.norvarel.seafood.dialog.timer.TimerDialogScheduler;
import com.norvarel.seafood.startPage.SplashFragmentFactory;
import com.norvarel.seafood.shortvideo.ShortVideoFragmentProvider;
import com.norvarel.task.TaskFragmentFactory;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrunkApp implements ComponentInitializer {
  public static MethodTrampoline sMethodTrampoline;
  /**
   * Filled only in initWithContext, with one entry per class name that loaded and instantiated;
   * every activity callback and initWithApplication read it.
   */
  private final List<AppDelegate> appDelegates;
  private Application.ActivityLifecycleCallbacks activityCallbacks;
  /**
   * Built in the constructor with flavor "online" and build type "release", and passed to every
   * delegate's init.
   */
  private AppConfig appConfig;
  /**
   * Null until initWithContext runs; initWithApplication uses this field, not its own parameter.
   */
  private Application application;
  /**
   * Maps a process key, compared in lowercase, to the delegate class names to create in that
   * process; only "main" is ever put, and only when quality is enabled.
   */
  private final Map<String, List<String>> processClasses;

  public TrunkApp() {
    MethodBeat.i(542);
    this.processClasses = new HashMap();
    this.appDelegates = new ArrayList();
    // Forwards each activity event to the delegates' applications through Application's hidden dispatch methods
    this.activityCallbacks = new Application.ActivityLifecycleCallbacks() {
      // The anonymous callback class has its own trampoline field, separate from TrunkApp's.
      public static MethodTrampoline sMethodTrampoline;
      // Caches the reflected dispatch methods by event: 0 created, 1 started, 2 resumed, 3 paused,
      // 4 stopped, 5 save state, 6 destroyed. A slot stays null until its first lookup succeeds.
      private final Method[] dispatchMethods;

      {
        MethodBeat.i(551);
        dispatchMethods = new Method[7];
        MethodBeat.o(551);
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
        TrampolineResult invoke;
        MethodBeat.i(552);
        if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8106, this, new Object[]{activity, bundle},
                Void.TYPE)).handled && !invoke.passThrough) {
          MethodBeat.o(552);
          return;
        }
        // Delegates are walked in creation order, and any delegate whose getCurrentApp is null is
        // skipped.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[0];
              // Looked up lazily and cached. If getDeclaredMethod throws, the slot stays null and
              // the lookup is tried again on the next event.
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityCreated", new Class[]{Activity.class, Bundle.class});
                method.setAccessible(true);
                this.dispatchMethods[0] = method;
              }
              method.invoke(currentApp2, new Object[]{activity, bundle});
            } catch (Throwable th) {
                th.printStackTrace();
            }
          }
        }
        MethodBeat.o(552);
      }

      @Override
      public void onActivityStarted(Activity activity) {
        TrampolineResult invoke;
        MethodBeat.i(553);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8107, this, new Object[]{activity}, Void.TYPE))
                .handled || invoke.passThrough)) {
          MethodBeat.o(553);
          return;
        }
        // Same loop as onActivityCreated, using cache slot 1 and passing only the activity.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[1];
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityStarted", new Class[]{Activity.class});
                method.setAccessible(true);
                this.dispatchMethods[1] = method;
              }
              method.invoke(currentApp2, new Object[]{activity});
            } catch (Throwable th) {
              th.printStackTrace();
            }
          }
        }
        MethodBeat.o(553);
      }

      @Override
      public void onActivityResumed(Activity activity) {
        TrampolineResult invoke;
        MethodBeat.i(554);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8108, this, new Object[]{activity}, Void.TYPE))
                .handled || invoke.passThrough)) {
          MethodBeat.o(554);
          return;
        }
        // Same loop, with slot 2.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[2];
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityResumed", new Class[]{Activity.class});
                method.setAccessible(true);
                this.dispatchMethods[2] = method;
              }
              method.invoke(currentApp2, new Object[]{activity});
            } catch (Throwable th) {
                th.printStackTrace();
            }
          }
        }
        MethodBeat.o(554);
      }

      @Override
      public void onActivityPaused(Activity activity) {
        TrampolineResult invoke;
        MethodBeat.i(555);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8109, this, new Object[]{activity}, Void.TYPE))
                .handled || invoke.passThrough)) {
          MethodBeat.o(555);
          return;
        }
        // Same loop, with slot 3.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[3];
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityPaused", new Class[]{Activity.class});
                method.setAccessible(true);
                this.dispatchMethods[3] = method;
              }
              method.invoke(currentApp2, new Object[]{activity});
            } catch (Throwable th) {
              th.printStackTrace();
            }
          }
        }
        MethodBeat.o(555);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        TrampolineResult invoke;
        MethodBeat.i(556);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8110, this, new Object[]{activity}, Void.TYPE))
                .handled || invoke.passThrough)) {
          MethodBeat.o(556);
          return;
        }
        // Same loop, with slot 4.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[4];
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityStopped", new Class[]{Activity.class});
                method.setAccessible(true);
                this.dispatchMethods[4] = method;
              }
              method.invoke(currentApp2, new Object[]{activity});
            } catch (Throwable th) {
              th.printStackTrace();
            }
          }
        }
        MethodBeat.o(556);
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        TrampolineResult invoke;
        MethodBeat.i(557);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8111, this, new Object[]{activity, bundle},
                Void.TYPE)).handled || invoke.passThrough)) {
          MethodBeat.o(557);
          return;
        }
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[5];
              if (method == null) {
                // Uses slot 5 and passes on the same Bundle reference the framework gave, so state
                // a delegate writes into it goes to the framework's bundle.
                method = Application.class.getDeclaredMethod("dispatchActivitySaveInstanceState", new Class[]{Activity.class, Bundle.class});
                method.setAccessible(true);
                this.dispatchMethods[5] = method;
              }
              method.invoke(currentApp2, new Object[]{activity, bundle});
            } catch (Throwable th) {
                th.printStackTrace();
            }
          }
        }
        MethodBeat.o(557);
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        TrampolineResult invoke;
        MethodBeat.i(558);
        if (!(sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8112, this, new Object[]{activity}, Void.TYPE))
                .handled || invoke.passThrough)) {
          MethodBeat.o(558);
          return;
        }
        // Same loop, with slot 6.
        for (AppDelegate currentApp : TrunkApp.this.appDelegates) {
          Application currentApp2 = currentApp.getCurrentApp();
          if (currentApp2 != null) {
            try {
              Method method = this.dispatchMethods[6];
              if (method == null) {
                method = Application.class.getDeclaredMethod("dispatchActivityDestroyed", new Class[]{Activity.class});
                method.setAccessible(true);
                this.dispatchMethods[6] = method;
              }
              method.invoke(currentApp2, new Object[]{activity});
            } catch (Throwable th) {
              th.printStackTrace();
            }
          }
        }
        MethodBeat.o(558);
      }
    };
    this.appConfig = new AppConfig("online", "release");
    // The version code is set as a string with the same digits as BuildConfig.VERSION_CODE, while
    // the name and host come from BuildConfig.
    AppConfig.setVersionCode("1050200");
    AppConfig.setVersionName(BuildConfig.VERSION_NAME);
    AppConfig.setApiHost(BuildConfig.API_HOST);
    // Checked once at construction: if quality is disabled, processClasses stays empty and no
    // delegates are ever created.
    if (AppConfig.isQualityEnabled()) {
      ArrayList arrayList = new ArrayList();
      arrayList.add("com.norvarel.qukan.qkquality.app.QualityCompContext");
      this.processClasses.put("main", arrayList);
    }
    MethodBeat.o(542);
  }

  @Override
  public void initWithContext(@NonNull Context context) {
    TrampolineResult invoke;
    MethodBeat.i(543);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8100, this, new Object[]{context}, Void.TYPE)).handled && !invoke
            .passThrough) {
        MethodBeat.o(543);
        return;
    }
    // Set before the registrations below. Registering it as AppInfoProvider casts it, which throws
    // ClassCastException unless the instance implements that interface.
    this.application = BaseApplication.getInstance();
    // The app's service implementations, each registered once, before the Application's onCreate reads them.
    ServiceManager.register(AppInfoProvider.class, (AppInfoProvider) this.application);
    ServiceManager.register(ThirdPartyAppConfig.class, new ThirdPartyAppIds());
    ServiceManager.register(ResourceSettings.class, new ResourcePackageConfig());
    ServiceManager.register(LoginUiActions.class, new LoginBridge());
    ServiceManager.register(LoginUiSettings.class, new LoginUiConfig());
    ServiceManager.register(LoginProvider.class, new BaseLoginService() {});
    ServiceManager.register(FeatureStore.class, new FeatureCache());
    ServiceManager.register(PageListener.class, new com.norvarel.timer.presenter.TimerPresenter());
    ServiceManager.register(ActivityPanelFragmentFactory.class, new TaskFragmentFactory());
    ServiceManager.register(ActivityFragmentFactory.class, new PersonFragmentProvider());
    ServiceManager.register(AdSdkLifecycle.class, new AdManager());
    ServiceManager.register(AdLoader.class, new AdLoaderImpl());
    ServiceManager.register(FragmentFactory.class, new ShortVideoFragmentProvider());
    ServiceManager.register(VideoPlayerService.class, new QkVideoPlayerService());
    ServiceManager.register(ActivityTabFragmentFactory.class, new SplashFragmentFactory());
    ServiceManager.register(PageActionListener.class, new BackDialogLauncher());
    ServiceManager.register(PageSelectListener.class, new TimerDialogScheduler());
    MethodTracer.start(true);
    // If LibInitializer.init fails, the error is printed and startup goes on to create the
    // delegates.
    try {
      LibInitializer.init();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Instantiate the delegates registered for the current process
    Set<String> buildMatchKeys = AbstractAppDelegate.buildMatchKeys(this.application.getPackageName(), ProcessUtils.getProcessName(context));
    for (Map.Entry next : this.processClasses.entrySet()) {
      // Each key is lowercased before the contains check, so a key matches only a lowercase entry
      // of buildMatchKeys.
      if (buildMatchKeys.contains(((String) next.getKey()).toLowerCase()) && next.getValue() != null) {
        for (String str : (List<String>) next.getValue()) {
          // Empty names are skipped. A class that cannot be loaded, has no accessible no-arg
          // constructor, or is not an AppDelegate throws; its stack trace is printed and it is
          // left out.
          if (!TextUtils.isEmpty(str)) {
            try {
              Class<?> cls = Class.forName(str);
              this.appDelegates.add((AppDelegate) cls.newInstance());
            } catch (Throwable th) {
              th.printStackTrace();
            }
          }
        }
      }
    }
    // Each created delegate is initialized here with the flavor and build type from BuildConfig,
    // before initWithApplication calls its onCreate.
    for (AppDelegate init : this.appDelegates) {
      init.init(this.application, this.appConfig, BuildConfig.FLAVOR, BuildConfig.BUILD_TYPE);
    }
    MethodBeat.o(543);
  }

  @Override
  public void initWithApplication(@NonNull Application application2) {
    TrampolineResult invoke;
    MethodBeat.i(544);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8101, this, new Object[]{application2}, Void.TYPE)).handled && !invoke
            .passThrough) {
        MethodBeat.o(544);
        return;
    }
    // Logging is set up first, then routing, and the activity callbacks are registered before any
    // delegate's onCreate runs, so activity events from then on reach the delegates.
    initLogger();
    initRouter();
    // Registered on the stored application, so this throws NullPointerException if initWithContext
    // has not run first.
    this.application.registerActivityLifecycleCallbacks(this.activityCallbacks);
    for (AppDelegate currentApp : this.appDelegates) {
      Application currentApp2 = currentApp.getCurrentApp();
      if (currentApp2 != null) {
        // Calls each delegate Application's onCreate directly, once per call of this method,
        // skipping delegates whose getCurrentApp is null.
        currentApp2.onCreate();
      }
    }
    // ProcessLifecycleOwner reports ON_RESUME when the first activity resumes and ON_PAUSE after
    // the last one pauses, so the observer sees the app as a whole, not single activities.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
    MethodBeat.o(544);
  }

  @Override
  public void releaseApplication(@NonNull Application application2) {
    TrampolineResult invoke;
    MethodBeat.i(545);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8102, this, new Object[]{application2}, Void.TYPE)).handled && !invoke
            .passThrough) {
        MethodBeat.o(545);
        return;
    }
    // Does no work beyond the trampoline check and the MethodBeat pair.
    MethodBeat.o(545);
  }

  private void initLogger() {
    TrampolineResult invoke;
    MethodBeat.i(546);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(2, 8103, this, new Object[0], Void.TYPE)).handled && !invoke
            .passThrough) {
        MethodBeat.o(546);
        return;
    }
    Logger.init(AppConfig.isDebug(), "SeaFood");
    MethodBeat.o(546);
  }

  private void initRouter() {
    TrampolineResult invoke;
    MethodBeat.i(547);
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(2, 8104, this, new Object[0], Void.TYPE)).handled && !invoke
            .passThrough) {
        MethodBeat.o(547);
        return;
    }
    // The six module names are passed to the router before the global interceptor is added.
    Router.initialize(new Configuration.Builder().registerModules("app", "module_app", "common", "personal", "task", "short_video").build());
    Router.addGlobalInterceptor(SeafoodRouteInterceptor.INSTANCE);
    MethodBeat.o(547);
  }

  // Home routes get FLAG_ACTIVITY_CLEAR_TOP; the request is never intercepted
  static final boolean filterRoute(Object obj, RouteRequest routeRequest) {
    MethodBeat.i(548);
    if (TextUtils.equals(routeRequest.getUri().toString(), "seafood://app/activity/main") || TextUtils.equals(routeRequest.getUri().toString(), "seafood://app/fragment/home/task") || TextUtils.equals(routeRequest.getUri().toString(), "seafood://app/fragment/home/video") || TextUtils.equals(routeRequest.getUri().toString(), "seafood://app/fragment/home/my")) {
      routeRequest.addFlags(67108864);
    }
    MethodBeat.o(548);
    return false;
  }

  /**
   * An inner class, so each instance holds its TrunkApp; initWithApplication adds one to the
   * process lifecycle.
   */
  class ApplicationObserver implements LifecycleObserver {
    public static MethodTrampoline sMethodTrampoline;

    ApplicationObserver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onForeground() {
      TrampolineResult invoke;
      MethodBeat.i(559);
      // The body runs when no trampoline is set, or the trampoline did not handle the call, or it
      // asked for passThrough; otherwise only the MethodBeat entry is closed.
      if (sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8113, this, new Object[0], Void.TYPE)).handled || invoke
              .passThrough) {
        Logger.debug("ApplicationObserver", "onForeground!");
        long currentTimeMillis = System.currentTimeMillis();
        // Saved to preferences so onBackground can read it back; each foreground replaces the
        // stored value.
        PreferenceUtils.putLong("enterTime", currentTimeMillis);
        HashMap hashMap = new HashMap();
        hashMap.put("enterTime", "" + currentTimeMillis);
        PageTracker.trackSeaFoodEvent("app_enter", "app_enter", hashMap);
        MethodBeat.o(559);
        return;
      }
      MethodBeat.o(559);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onBackground() {
      TrampolineResult invoke;
      MethodBeat.i(560);
      if (sMethodTrampoline == null || !(invoke = sMethodTrampoline.invoke(1, 8114, this, new Object[0], Void.TYPE)).handled || invoke
              .passThrough) {
        Logger.debug("ApplicationObserver", "onBackground!");
        long currentTimeMillis = System.currentTimeMillis();
        // Defaults to 0 when onForeground never stored a time.
        long enterTime = PreferenceUtils.getLong("enterTime", 0);
        // Example: an enterTime of 1,000,000 and a current time of 1,060,000 give a useTime of
        // 60,000 ms. With the default of 0, useTime equals the current time, which the check below
        // treats as no recorded time.
        long useTime = currentTimeMillis - enterTime;
        // No recorded enter time
        if (useTime == currentTimeMillis) {
          MethodBeat.o(560);
          return;
        }
        HashMap hashMap = new HashMap();
        // The two times are sent as decimal strings of epoch milliseconds; app_use_time is a
        // duration in milliseconds.
        hashMap.put("enterTime", "" + enterTime);
        hashMap.put("leave_time", "" + currentTimeMillis);
        hashMap.put("app_use_time", "" + useTime);
        // enterTime is not cleared after reporting, so it stays until the next onForeground
        // overwrites it.
        PageTracker.trackSeaFoodEvent("app_leave", "app_leave", hashMap);
        MethodBeat.o(560);
        return;
      }
      MethodBeat.o(560);
    }
  }
}
