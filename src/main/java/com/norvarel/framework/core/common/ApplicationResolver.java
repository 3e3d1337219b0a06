/*
 * Finds the process's Application object without a Context by calling framework methods through
 * reflection, and caches the first non-null result. resolveApplication tries
 * AppGlobals.getInitialApplication first. If that throws or returns null, it tries
 * ActivityThread.currentApplication. If both fail it returns null and repeats both lookups on the
 * next call.
 */
package com.norvarel.framework.core.common;

import android.app.Application;
import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ApplicationResolver {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * The static application-level context which we cached once we've found it in the first
     * call to {@link #resolveApplication()}.
     */
    private static Application cachedApplication = null;
    private static Context appContext = null;

    public static Application resolveApplication() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 226, null, new Object[0], Application.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                return (Application) trampolineResult.result;
            }
        }
        if (cachedApplication == null) {
            try {
                cachedApplication =
                        (Application)
                                Class.forName("android.app.AppGlobals")
                                        .getMethod("getInitialApplication")
                                        .invoke(null);
                if (cachedApplication != null) {
                    return cachedApplication;
                } else {
                    // A null from the first lookup is turned into an exception so that the catch
                    // below runs the second lookup.
                    throw new IllegalStateException(
                            "Static initialization of Applications must be on main thread.");
                }
            } catch (Exception e) {
                // fall back to the current ActivityThread's application
                try {
                    cachedApplication =
                            (Application)
                                    Class.forName("android.app.ActivityThread")
                                            .getMethod("currentApplication")
                                            .invoke(null);
                } catch (Exception ex) {
                    // The failure is only printed; cachedApplication stays null, so null is
                    // returned and the next call repeats both lookups.
                    ex.printStackTrace();
                }
            }
        }
        return cachedApplication;
    }
}
