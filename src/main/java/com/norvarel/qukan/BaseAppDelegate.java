/*
 * Abstract base for AppDelegate that passes on its four type parameters unchanged and adds only a
 * static trampoline field, leaving both methods to subclasses.
 */
package com.norvarel.qukan;

import android.app.Application;

import com.norvarel.qukan.patch.MethodTrampoline;

/**
 * 指定泛型
 */
public abstract class BaseAppDelegate<SA extends Application, CA extends Application, T extends BuildProps, S extends BuildProps>
        implements AppDelegate<SA, CA, T, S> {
    public static MethodTrampoline sMethodTrampoline;
}
