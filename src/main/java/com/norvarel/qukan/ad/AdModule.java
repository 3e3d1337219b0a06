/*
 * Connects the ad module to the app's component lifecycle. initWithApplication keeps the
 * Application in a static field that getApplication later returns, and releaseApplication shuts
 * down the ad SDK through AdSdkManager.terminate. Each method first hands its call to
 * sMethodTrampoline when one is set, and returns early with the trampoline's value when the result
 * is handled and not marked to proceed. getApplication returns null until initWithApplication has
 * stored an Application.
 */
package com.norvarel.qukan.ad;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.qukan.ad.sdk.AdSdkManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class AdModule implements ComponentInitializer{

    /**
     * Static, so every AdModule instance and every getApplication caller shares the one value; it
     * is written only by initWithApplication.
     */
    private static Application sApplication;
    /**
     * While null, every method runs its own body directly; once set, each call goes through it
     * first.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void initWithApplication(@NonNull Application application) {
        MethodTrampoline trampoline = AdModule.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5596, this, new Object[]{application}, void.class);
            // A handled result without proceed skips the assignment below, so getApplication keeps
            // returning whatever it held before.
            if (result.handled && !result.proceed) {
                return;
            }
        }
        sApplication = application;
    }

    public static Application getApplication() {
        MethodTrampoline trampoline = AdModule.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(9, 5597, null, new Object[0], Application.class);
            if (result.handled && !result.proceed) {
                return (Application) result.value;
            }
        }
        return sApplication;
    }

    @Override
    public void releaseApplication(@NonNull Application application) {
        MethodTrampoline trampoline = AdModule.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5598, this, new Object[]{application}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        // Ends the ad SDK for the whole process, not just this instance.
        AdSdkManager.terminate();
    }

    @Override
    public void initWithContext(@NonNull Context context) {
        MethodTrampoline trampoline = AdModule.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5595, this, new Object[]{context}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
    }


}
