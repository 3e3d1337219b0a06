/*
 * Acts as the one ComponentInitializer that fans out to many. The constructor instantiates each
 * registry class listed in the application meta-data, and each registry adds initializers and
 * lifecycle callbacks to two shared lists. The three calls then forward to every collected
 * initializer in list order. initWithApplication and releaseApplication also register, and later
 * unregister, the ActivityLifecycleObserver and the collected callbacks. Registries are read only
 * once, in the constructor.
 */
package com.norvarel.agile.base.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.norvarel.agile.lifecycle.ActivityLifecycleObserver;
import com.norvarel.agile.lifecycle.AppComponentRegistry;
import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's components: the AppComponentRegistry classes named in the manifest's application meta-data
 * (android:name = the class, android:value = "AppComponentRegistry") give their ComponentInitializers and
 * lifecycle callbacks, and the three calls are handed on to them. Also tracks the activities (ActivityStack).
 */
public class BaseComponentInitializer implements ComponentInitializer {
    private static final String TAG = "BaseComponentInitializer";
    private static final String REGISTRY = "AppComponentRegistry";
    private final List<ComponentInitializer> initializers = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks activityObserver;

    public BaseComponentInitializer(Context context) {
        // Every registry appends to the same two lists, so a later registry's entries follow an
        // earlier one's.
        for (AppComponentRegistry registry : findRegistries(context)) {
            registry.initComponents(context, initializers);
            registry.registerCallbacks(context, callbacks);
        }
    }

    private static List<AppComponentRegistry> findRegistries(Context context) {
        List<AppComponentRegistry> registries = new ArrayList<>();
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (metaData != null) {
            // Keys come in the Bundle's order, which need not match the manifest's, so the
            // manifest does not fix the registry order.
            for (String key : metaData.keySet()) {
                if (REGISTRY.equals(metaData.get(key))) {
                    try {
                        // Needs a public no-argument constructor. A missing class, a bad cast or a
                        // failing constructor is only logged, and the other registries still load.
                        registries.add((AppComponentRegistry) Class.forName(key).newInstance());
                    } catch (Exception e) {
                        Logger.e(TAG, "cannot load " + key + ": " + e);
                    }
                }
            }
        }
        return registries;
    }

    @Override
    public void initWithContext(@NonNull Context context) {
        for (ComponentInitializer initializer : initializers) {
            initializer.initWithContext(context);
        }
    }

    @Override
    public void initWithApplication(@NonNull Application app) {
        // The observer is registered before the collected callbacks, so Android calls it first for
        // each activity event.
        activityObserver = new ActivityLifecycleObserver(app);
        app.registerActivityLifecycleCallbacks(activityObserver);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            app.registerActivityLifecycleCallbacks(callback);
        }
        for (ComponentInitializer initializer : initializers) {
            initializer.initWithApplication(app);
        }
    }

    @Override
    public void releaseApplication(@NonNull Application app) {
        // Unregisters the observer that initWithApplication built, so this call belongs after that
        // one.
        app.unregisterActivityLifecycleCallbacks(activityObserver);
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            app.unregisterActivityLifecycleCallbacks(callback);
        }
        for (ComponentInitializer initializer : initializers) {
            initializer.releaseApplication(app);
        }
    }
}
