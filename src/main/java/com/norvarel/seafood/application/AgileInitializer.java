/*
 * Sets up app-wide configuration and logging as a lifecycle component. initWithContext registers
 * the environment, version and API host with AppConfig, and initWithApplication then starts the
 * logger, whose debug flag is read from AppConfig. Each method first offers the call to an
 * installed MethodTrampoline and skips its own body when the trampoline claims the call without
 * pass-through. MethodBeat.o is called on both exits, so every MethodBeat.i is matched.
 */
package com.norvarel.seafood.application;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.norvarel.agile.lifecycle.ComponentInitializer;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.config.AppConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class AgileInitializer implements ComponentInitializer {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void initWithContext(@NonNull Context base) {
        MethodBeat.i(563);
        MethodTrampoline sMethodTrampoline = AgileInitializer.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // The first invoke argument equals the JVM access-flag value of the calling method (1
            // public, 2 private, 4 protected, 9 public static across these files), and the second
            // is an id that differs for each method.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8118, this, new Object[]{base}, void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(563);
                return;
            }
        }
        new AppConfig("online", "release");
        // These literals must stay in step with the "1.5.200" that
        // SeafoodApplication.getVersionName returns.
        AppConfig.setVersionCode("1050200");
        AppConfig.setVersionName("1.5.200");
        AppConfig.setApiHost(com.norvarel.seafood.BuildConfig.API_HOST);
        MethodBeat.o(563);
    }

    @Override
    public void initWithApplication(@NonNull Application app) {
        MethodBeat.i(564);
        MethodTrampoline sMethodTrampoline = AgileInitializer.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8119, this, new Object[]{app}, void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(564);
                return;
            }
        }
        initLogger();
        MethodBeat.o(564);
    }

    @Override
    public void releaseApplication(@NonNull Application app) {
        MethodBeat.i(565);
        MethodTrampoline sMethodTrampoline = AgileInitializer.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8120, this, new Object[]{app}, void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(565);
                return;
            }
        }
        // Apart from the trampoline check, release does nothing.
        MethodBeat.o(565);
    }

    private void initLogger() {
        MethodBeat.i(566);
        MethodTrampoline sMethodTrampoline = AgileInitializer.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8121, this, new Object[0], void.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                MethodBeat.o(566);
                return;
            }
        }
        // SeafoodApplication calls initWithContext from attachBaseContext, which Android runs
        // before onCreate, so AppConfig is set up before isDebug is read here.
        Logger.init(AppConfig.isDebug(), "SeaFood");
        MethodBeat.o(566);
    }
}
