/*
 * Installs a single-dex patch by loading it in its own DexClassLoader, asking the patch's entry
 * object for its list of MethodTrampoline objects, and writing each one into the public static
 * sMethodTrampoline field of the class it names; uninstall walks the same list and writes null
 * back. The hooked classes follow the pattern seen in this class's own methods, where a non-null
 * sMethodTrampoline is offered each call first and can end it. install stores the patch loader in
 * patch.classLoader and uninstall reuses it when present, so the two are meant to be called in
 * that order on the same PatchDescriptor. Failures while loading the entry class or assigning
 * fields surface as InstallFailedException.
 */
package com.norvarel.qukan.patch.install.instant;

import android.app.Application;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodPatchEntry;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.PatchDescriptor;
import com.norvarel.qukan.patch.PatchLog;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.patch.install.multidex.InstallFailedException;
import com.norvarel.qukan.patch.install.multidex.MultiDexInstaller;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class InstantRunPatchInstaller implements MultiDexInstaller {

    /**
     * Static hook for this class's own methods; while null, install and uninstall run their bodies
     * directly.
     */
    public static MethodTrampoline sMethodTrampoline;

    public InstantRunPatchInstaller() {
    }

    private static final String TAG = "InstantRunPatchInstaller";

    @Override
    public void install(Application application, PatchDescriptor patch) throws InstallFailedException {
        if (sMethodTrampoline != null) {
            // The call is offered to the trampoline with the receiver and arguments packed in an
            // array; when it reports handled and not proceed, the method returns without running
            // the body below, otherwise the body runs as usual.
            TrampolineResult result = sMethodTrampoline.invoke(1, 6658, this, new Object[]{application, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        // The app's base loader is both the parent of the patch loader and the loader through
        // which hooked classes are resolved, so the fields written below are the ones the running
        // app's classes read.
        ClassLoader rawClassLoader = application.getBaseContext().getClassLoader();
        List<File> dexFiles = patch.getDexFiles();
        // Exactly one dex file is accepted; a null list, an empty list or two or more files all
        // fall to the else branch and fail.
        if (dexFiles != null && dexFiles.size() == 1) {
            File dex = dexFiles.get(0);
            // No native library path is given, and the app loader is the parent, so types the
            // patch shares with the app, such as MethodPatchEntry, resolve to the app's copies and
            // the cast below lines up with them.
            ClassLoader patchClassLoader = new DexClassLoader(dex.getAbsolutePath(), patch.getOptimizedDirectory().getAbsolutePath(), null, rawClassLoader);
            // Kept on the descriptor so uninstall can load the entry class from the same loader.
            patch.classLoader = patchClassLoader;
            //替换静态变量
            String cls2 = patch.getEntryClass();
            // A null or empty entry class name falls back to the fixed default class name.
            if (TextUtils.isEmpty(cls2)) {
                cls2 = "com.norvarel.qukan.instant.MethodPatchEntry";
            }
            try {
                Class<?> clazz = patchClassLoader.loadClass(cls2);
                if (clazz == null) {
                    throw new InstallFailedException("create class failed!");
                }
                // The entry class needs a no-argument constructor reachable by newInstance and
                // must implement MethodPatchEntry; otherwise the exception is caught below and
                // wrapped.
                List<MethodTrampoline> trampolines = ((MethodPatchEntry) clazz.newInstance()).getHooked();
                if (trampolines != null && !trampolines.isEmpty()) {
                    for (MethodTrampoline methodTrampoline : trampolines) {
                        String cls = methodTrampoline.getHookedClassPath();
                        if (TextUtils.isEmpty(cls)) {
                            PatchLog.error(TAG, "methodTrampoline clz " + cls);
                            continue;
                        }
                        // Each hooked class must declare its own static sMethodTrampoline field; a
                        // missing class or field throws, and fields already assigned earlier in
                        // the loop stay assigned.
                        Field field = rawClassLoader.loadClass(cls).getDeclaredField("sMethodTrampoline");
                        // Null receiver because the field is static; from here on that class's
                        // methods consult this trampoline.
                        field.set(null, methodTrampoline);
                    }
                } else {
                    PatchLog.debug(TAG, "trampolines size is empty!");
                    // Thrown inside the try, so the caller receives it wrapped in
                    // InstallFailedException like any other failure here.
                    throw new RuntimeException("trampolines size is empty!");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw new InstallFailedException(throwable);
            }
        } else {
            throw new InstallFailedException("Support on dex only!!!");
        }

    }

    @Override
    public void uninstall(Application application, PatchDescriptor patch) throws InstallFailedException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6659, this, new Object[]{application, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        String cls2 = patch.getEntryClass();
        if (TextUtils.isEmpty(cls2)) {
            cls2 = "com.norvarel.qukan.instant.MethodPatchEntry";
        }
        ClassLoader target;
        // patch.classLoader is set by install; without it the entry class has to be loadable from
        // the app's own loader.
        if (patch.classLoader == null) {
            target = application.getBaseContext().getClassLoader();
        } else {
            target = patch.classLoader;
        }
        try {
            Class<?> clazz = target.loadClass(cls2);
            if (clazz == null) {
                throw new InstallFailedException("create class failed!");
            }
            List<MethodTrampoline> trampolines = ((MethodPatchEntry) clazz.newInstance()).getHooked();
            if (trampolines != null && !trampolines.isEmpty()) {
                for (MethodTrampoline methodTrampoline : trampolines) {
                    String cls = methodTrampoline.getHookedClassPath();
                    if (TextUtils.isEmpty(cls)) {
                        PatchLog.debug(TAG, "methodTrampoline clz " + cls);
                        continue;
                    }
                    // Writing null detaches the hook so the hooked class's methods run their own
                    // bodies again; loading through the patch loader still reaches the app's class
                    // by parent delegation.
                    Field field = target.loadClass(cls).getDeclaredField("sMethodTrampoline");
                    field.set(null, null);
                }
            } else {
                PatchLog.debug(TAG, "trampolines size is empty!");
                throw new RuntimeException("trampolines size is empty!");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new InstallFailedException(t);
        }
    }

}
