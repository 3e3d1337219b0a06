/*
 * Installs a patch into the app's own PathClassLoader in place: dex files are added to its path
 * list through the MultiDexCompat injector that fits the SDK level, a native library directory is
 * added through MultiDexCompat2, and the patch's static entry method is then called with the
 * Application. installDexAndLib returns that same app loader, so the entry class is loaded through
 * the loader whose path list was just extended. If launching the entry fails, uninstallDexAndLib
 * drops as many dex elements as the patch has dex files and one native library entry per list
 * before the error is rethrown. Public uninstall throws unless its trampoline handles it.
 */
package com.norvarel.qukan.patch.install.multidex;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.PatchDescriptor;
import com.norvarel.qukan.patch.PatchLog;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.patch.util.Reflection;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MultiDexPatchInstaller implements MultiDexInstaller {

    /**
     * Static hook consulted first by every method here; while null, each runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    public MultiDexPatchInstaller() {
    }

    private static final String TAG = "MultiDexPatchInstaller";

    @Override
    public void install(Application appContext, PatchDescriptor patch) throws InstallFailedException {
        if (sMethodTrampoline != null) {
            // Handled without proceed ends install here, before the null check and any injection.
            TrampolineResult result = sMethodTrampoline.invoke(1, 6677, this, new Object[]{appContext, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        // A null patch is a silent no-op, not a failure.
        if (patch == null) {
            return;
        }
        // The cast sits outside any try, so a base loader that is not a PathClassLoader fails with
        // ClassCastException rather than InstallFailedException.
        PathClassLoader rawClassLoader = (PathClassLoader) appContext.getBaseContext().getClassLoader();
        PatchLog.debug(TAG, "install patch " + patch);
        ClassLoader newClassLoader;
        try {

            newClassLoader = installDexAndLib(appContext, rawClassLoader, patch);

        } catch (Throwable throwable) {
            // Injection errors are wrapped and rethrown directly; uninstallDexAndLib is only
            // called for failures in the launch step below.
            throw new InstallFailedException(throwable);
        }
        try {
            PatchLog.debug(TAG, "prepare launchPatchEntry patch " + patch);
            launchPatchEntry(appContext, newClassLoader, patch);

            PatchLog.debug(TAG, "after launchPatchEntry patch " + patch);
        } catch (Throwable t) {

            //注意，这里如果patch过程出现异常，直接卸载修复包，走降级方案
            t.printStackTrace();
            try {
                PatchLog.debug(TAG, "prepare uninstallDexAndLib patch " + patch);
                uninstallDexAndLib(appContext, rawClassLoader, patch);
                PatchLog.debug(TAG, "after uninstallDexAndLib patch " + patch);
            } catch (Throwable throwable) {

                // If the rollback itself throws, that error is the one wrapped and thrown; the
                // launch error t is only printed.
                throwable.printStackTrace();
                throw new InstallFailedException(throwable);
            }

            // Rollback succeeded, so the launch error is the one reported to the caller.
            throw new InstallFailedException(t);
        }
    }

    @Override
    public void uninstall(Application appContext, PatchDescriptor patch) throws InstallFailedException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 6678, this, new Object[]{appContext, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        // Reached whenever the trampoline is absent or lets the call proceed, so uninstall on its
        // own always fails.
        throw new InstallFailedException("Not support now!!!");
    }

    protected ClassLoader installDexAndLib(Application appContext, PathClassLoader rawClassLoader, PatchDescriptor patch) throws Throwable {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(4, 6680, this, new Object[]{appContext, rawClassLoader, patch}, ClassLoader.class);

            if (result.handled && !result.proceed) {
                return (ClassLoader) result.returnValue;
            }
        }
        File optimizedDirectory = patch.getOptimizedDirectory();
        List<File> dexes = patch.getDexFiles();
        PatchLog.debug(TAG, "install patch dex " + dexes);
        if (patch.getNativeLibDirectory() != null && Build.VERSION.SDK_INT >= 28) {
            throw new InstallFailedException("只支持8.1及其以下版本");
        }
        // A null or empty dex list skips dex injection; a native library directory may still be
        // installed below.
        if (dexes != null && !dexes.isEmpty()) {
            // API 24 and above all use Api24DexInjector, 23 uses Api23DexInjector, 19 to 22
            // Api19DexInjector, 14 to 18 LegacyDexInjector, and anything below 14 is refused.
            // Example: SDK 21 takes the Api19DexInjector branch.
            if (Build.VERSION.SDK_INT >= 28) {
                MultiDexCompat.Api24DexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            } else if (Build.VERSION.SDK_INT >= 26) {
                MultiDexCompat.Api24DexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            } else if (Build.VERSION.SDK_INT >= 24) {
                MultiDexCompat.Api24DexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            } else if (Build.VERSION.SDK_INT >= 23) {
                MultiDexCompat.Api23DexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            } else if (Build.VERSION.SDK_INT >= 19) {
                MultiDexCompat.Api19DexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            } else {
                if (Build.VERSION.SDK_INT < 14) {
                    throw new InstallFailedException("不支持当前版本:" + Build.VERSION.SDK_INT + "!");
                }

                MultiDexCompat.LegacyDexInjector.install(rawClassLoader, dexes, optimizedDirectory);
            }
            PatchLog.debug(TAG, "install patch dex " + dexes + " success!");
        }
        File libsDirectory = patch.getNativeLibDirectory();
        if (libsDirectory == null) {
            return rawClassLoader;
        } else {
            PatchLog.debug(TAG, "install patch so " + libsDirectory);
            // Native libraries are refused from API 28 on; that case is rejected before any dex
            // files are added.
            if (Build.VERSION.SDK_INT >= 28) {
                throw new InstallFailedException("只支持8.1及其以下版本");
            } else if (Build.VERSION.SDK_INT >= 26) {
                MultiDexCompat2.SimpleElementsInstaller.installSimpleNativeLibraryElements(rawClassLoader, libsDirectory);
            } else if (Build.VERSION.SDK_INT >= 24) {
                MultiDexCompat2.ContextElementsInstaller.installNativeLibraryElementsWithContext(rawClassLoader, libsDirectory);
            } else if (Build.VERSION.SDK_INT >= 23) {
                MultiDexCompat2.ElementsInstaller.installNativeLibraryElements(rawClassLoader, libsDirectory);
            } else {
                if (Build.VERSION.SDK_INT < 14) {
                    throw new InstallFailedException("只支持4.0及其以上版本");
                }
                MultiDexCompat2.NativeDirsInstaller.installNativeLibraryDirectories(rawClassLoader, libsDirectory);
            }
            PatchLog.debug(TAG, "install patch nativeLib " + libsDirectory + " success!");

            // Same loader as passed in: injection changes its path list rather than creating a new
            // loader.
            return rawClassLoader;
        }
    }

    /**
     * Undoes installDexAndLib by counts: it asks Reflection to drop as many dexElements entries as
     * the patch has dex files, plus one native library entry per list.
     */
    protected void uninstallDexAndLib(Application appContext, ClassLoader rawClassLoader, PatchDescriptor patch) throws Throwable {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(4, 6681, this, new Object[]{appContext, rawClassLoader, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        PatchLog.debug(TAG, "uninstallDexAndLib patch " + patch);
        List<File> dexes = patch.getDexFiles();
        PatchLog.debug(TAG, "uninstallDexAndLib patch " + patch + " -> dex " + dexes);
        if (dexes != null && !dexes.isEmpty()) {
            // Example: a patch with 3 dex files drops 3 entries, which lines up with the injection
            // only while each file produced one element.
            int dexNum = dexes.size();
            Field pathListField = Reflection.findField(rawClassLoader, "pathList");
            Object dexPathList = pathListField.get(rawClassLoader);
            Reflection.dropArrayElements(dexPathList, "dexElements", dexNum);
        } else if (patch.getNativeLibDirectory() == null) {
            throw new InstallFailedException("Uninstall Dex Failed!");
        }
        File libsDirectory = patch.getNativeLibDirectory();
        // One entry is dropped per list, matching the single directory install adds.
        // nativeLibraryPathElements is only touched from API 23, matching the installers used
        // there.
        if (libsDirectory != null) {
            PatchLog.debug(TAG, "uninstallDexAndLib patch " + patch + " -> NativeLib " + libsDirectory);
            Field field = Reflection.findField(rawClassLoader, "pathList");
            Object obj = field.get(rawClassLoader);
            // From API 23 nativeLibraryDirectories is handled as a List, paired with the
            // nativeLibraryPathElements array; below 23 it is handled as an array.
            if (Build.VERSION.SDK_INT >= 23) {
                Reflection.dropListElements(obj, "nativeLibraryDirectories", 1);
                Reflection.dropArrayElements(obj, "nativeLibraryPathElements", 1);
            } else {
                Reflection.dropArrayElements(obj, "nativeLibraryDirectories", 1);
            }
        }
    }

    protected void launchPatchEntry(Application appContext, ClassLoader newClassLoader, PatchDescriptor patch) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(4, 6682, this, new Object[]{appContext, newClassLoader, patch}, Void.TYPE);

            if (result.handled && !result.proceed) {
                return;
            }
        }
        String entryClass = patch.getEntryClass();
        String entryMethod = patch.getEntryMethod();
        PatchLog.debug(TAG, "patch: " + patch + "，launchPatchEntry class " + entryClass + ", method " + entryMethod);
        // An empty entry class skips the launch entirely; with an empty method name the class is
        // still loaded but nothing is invoked.
        if (!TextUtils.isEmpty(entryClass)) {
            Class patchEntry = newClassLoader.loadClass(entryClass);
            if (!TextUtils.isEmpty(entryMethod)) {
                // The method must be declared on the entry class itself, since getDeclaredMethod
                // ignores inherited ones, and take exactly one Application parameter.
                Method method = patchEntry.getDeclaredMethod(patch.getEntryMethod(), Application.class);
                // Null receiver, so the method must be static, and with no setAccessible call it
                // must be accessible from here; anything it throws arrives as
                // InvocationTargetException, which install treats as a launch failure and rolls
                // back.
                method.invoke(null, appContext);
            }
        }
    }

}
