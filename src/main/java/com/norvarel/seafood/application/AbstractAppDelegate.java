/*
 * Base class for application delegates that fixes the delegate's application and config types to
 * Application and AppConfig. It also offers a static helper that turns a process name into the set
 * of keys that process is matched against. buildMatchKeys lets an installed MethodTrampoline
 * return the whole set first, and builds the set itself otherwise.
 */
package com.norvarel.seafood.application;

import android.app.Application;
import android.support.annotation.NonNull;

import com.norvarel.qukan.BaseAppDelegate;
import com.norvarel.qukan.BuildProps;
import com.norvarel.qukan.config.AppConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAppDelegate<CA extends Application, T extends BuildProps>
        extends BaseAppDelegate<Application, CA, T, AppConfig> {
    public static MethodTrampoline sMethodTrampoline;
    private static final HashSet<String> registeredNames = new HashSet<>();

    /**
     * A process matches its lowercased name, "*", the part after ":", and "main" when the name
     * equals pkg. For "com.norvarel.seafood:push" the keys are "com.norvarel.seafood:push", "push" and
     * "*".
     */
    @NonNull
    public static Set<String> buildMatchKeys(String pkg, String processName){
        MethodTrampoline sMethodTrampoline = AbstractAppDelegate.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8124, null, new Object[]{pkg, processName}, Set.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (Set) trampolineResult.result;
            }
        }
        // A HashSet collapses repeats, so a process named "*" adds no second wildcard entry.
        HashSet<String> matchNames = new HashSet<>();
        matchNames.add(processName.toLowerCase());
        matchNames.add("*");
        if (processName.contains(":")) {
            try {
                // Everything after the first colon is kept, so "a:b:c" adds "b:c".
                matchNames.add(processName.substring(processName.indexOf(":") + 1).toLowerCase());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // 当processName等于packageName, 认为当前为主进程
        if (pkg.equals(processName)) {
            matchNames.add("main");
        }
        return matchNames;
    }
}
