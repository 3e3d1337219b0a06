/*
 * Adds one native library directory to a ClassLoader by reflecting into the object held in the
 * loader's pathList field. Four nested installers do this for different shapes of that object. One
 * updates nativeLibraryDirectories as an array and touches nothing else. The other three update it
 * as a list and also rebuild nativeLibraryPathElements, each through a different makePathElements
 * signature. Nothing here chooses an installer, so the caller must pick the one whose fields and
 * signature match the running system. Every method first offers the call to its own class's static
 * MethodTrampoline.
 */
package com.norvarel.qukan.patch.install.multidex;

import android.util.Log;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.patch.util.Reflection;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MultiDexCompat2 {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Installer for the layout where nativeLibraryDirectories is a File array and there are no
     * path elements to rebuild.
     */
    static final class NativeDirsInstaller {
        public static MethodTrampoline sMethodTrampoline;

        public static void installNativeLibraryDirectories(ClassLoader loader, File libDir) throws NoSuchFieldException, IllegalAccessException {
            // If a trampoline is set and its result is both handled and not failed, the method
            // returns at once. An unhandled or failed result falls through to the reflective code
            // below, so a failing trampoline never skips the default path.
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6684, null, new Object[]{loader, libDir}, Void.TYPE);
                if (result.handled && !result.failed) {
                    return;
                }
            }
            // The field is read from this loader instance, so only this loader's path list is
            // changed.
            Object dexPathList = Reflection.findField(loader, "pathList").get(loader);
            // libDir is wrapped in a one-element array because the helper takes an array, and
            // prependArrayItems places it ahead of the entries already there.
            Reflection.prependArrayItems(dexPathList, "nativeLibraryDirectories", new File[]{libDir});
        }
    }

    /**
     * Installer whose makePathElements takes the directory list, a list that collects
     * IOExceptions, and a defining ClassLoader.
     */
    static final class ContextElementsInstaller {
        public static MethodTrampoline sMethodTrampoline;

        /**
         * Adds the same single directory to nativeLibraryDirectories (as a list) and to
         * nativeLibraryPathElements. It then merges any IOExceptions that makePathElements put
         * into the collecting list into dexElementsSuppressedExceptions.
         */
        public static void installNativeLibraryElementsWithContext(ClassLoader loader, File libDir) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6687, null, new Object[]{loader, libDir}, Void.TYPE);
                if (result.handled && !result.failed) {
                    return;
                }
            }
            Object dexPathList = Reflection.findField(loader, "pathList").get(loader);
            Reflection.prependListItems(dexPathList, "nativeLibraryDirectories", new File[]{libDir});
            // The context comes from the path list's own definingContext field, not from the
            // loader argument, and is passed to makePathElements unchanged.
            ClassLoader dexDefiningContext = (ClassLoader) Reflection.getFieldValue(dexPathList, "definingContext");
            // A fresh list, so only exceptions from this one call are logged and merged below.
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();
            Reflection.prependArrayItems(dexPathList, "nativeLibraryPathElements", makeNativeLibraryPathElements(dexPathList, Collections.singletonList(libDir), suppressedExceptions, dexDefiningContext));
            // When nothing was collected, dexElementsSuppressedExceptions is left exactly as it
            // was, including when it is null.
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> it = suppressedExceptions.iterator();
                while (it.hasNext()) {
                    Log.w("So_Compat", "Exception in makeDexElement", (Throwable) it.next());
                }
                Field suppressedExceptionsField = Reflection.findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);
                // If the field is null, it becomes just the new exceptions.
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions take the front of combined and the old ones follow. With 2
                    // new and 3 existing, combined has length 5, the new ones at indices 0–1 and
                    // the old ones at 2–4.
                    IOException[] combined = new IOException[(suppressedExceptions.size() + dexElementsSuppressedExceptions.length)];
                    // ArrayList.toArray into a larger array fills the leading slots and sets the
                    // slot right after them to null; the arraycopy below then overwrites that
                    // slot.
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }
                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
            }
        }

        /**
         * Looks up makePathElements(List, List, ClassLoader) on the path list and returns the
         * array it produces. An exception thrown inside it reaches the caller wrapped in
         * InvocationTargetException.
         */
        private static Object[] makeNativeLibraryPathElements(Object dexPathList, List<File> libDirs, List<IOException> suppressedExceptions, ClassLoader definingContext) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6688, null, new Object[]{dexPathList, libDirs, suppressedExceptions, definingContext}, Object[].class);
                if (result.handled && !result.failed) {
                    return (Object[]) result.result;
                }
            }
            Method pathElements = Reflection.findMethod(dexPathList, "makePathElements", List.class, List.class, ClassLoader.class);
            return (Object[]) pathElements.invoke(dexPathList, new Object[]{libDirs, suppressedExceptions, definingContext});
        }
    }

    /**
     * Installer whose makePathElements takes only the directory list, so there are no exceptions
     * to collect or merge.
     */
    static final class SimpleElementsInstaller {
        public static MethodTrampoline sMethodTrampoline;

        /**
         * Does the same list-then-elements update as the context installer, without the exception
         * merge.
         */
        public static void installSimpleNativeLibraryElements(ClassLoader loader, File libDir) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6689, null, new Object[]{loader, libDir}, Void.TYPE);
                if (result.handled && !result.failed) {
                    return;
                }
            }
            Object dexPathList = Reflection.findField(loader, "pathList").get(loader);
            Reflection.prependListItems(dexPathList, "nativeLibraryDirectories", new File[]{libDir});
            Reflection.prependArrayItems(dexPathList, "nativeLibraryPathElements", makeNativeLibraryPathElements(dexPathList, Collections.singletonList(libDir)));
        }

        private static Object[] makeNativeLibraryPathElements(Object dexPathList, List<File> libDirs) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6690, null, new Object[]{dexPathList, libDirs}, Object[].class);
                if (result.handled && !result.failed) {
                    return (Object[]) result.result;
                }
            }
            Method pathElements = Reflection.findMethod(dexPathList, "makePathElements", List.class);
            // libDirs is passed as the single varargs argument, where the other installers build
            // an explicit Object array.
            return (Object[]) pathElements.invoke(dexPathList, libDirs);
        }
    }

    /**
     * Installer whose makePathElements takes the directory list, an optimized-directory File and
     * an exception list.
     */
    static final class ElementsInstaller {
        public static MethodTrampoline sMethodTrampoline;

        public static void installNativeLibraryElements(ClassLoader loader, File libDir) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6685, null, new Object[]{loader, libDir}, Void.TYPE);
                if (result.handled && !result.failed) {
                    return;
                }
            }
            Object dexPathList = Reflection.findField(loader, "pathList").get(loader);
            Reflection.prependListItems(dexPathList, "nativeLibraryDirectories", new File[]{libDir});
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();
            // null is sent as the optimized directory. The merge that follows matches the context
            // installer: new exceptions first, then the existing ones.
            Reflection.prependArrayItems(dexPathList, "nativeLibraryPathElements", makeNativeLibraryPathElements(dexPathList, Collections.singletonList(libDir), (File) null, suppressedExceptions));
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> it = suppressedExceptions.iterator();
                while (it.hasNext()) {
                    Log.w("So_Compat", "Exception in makeDexElement", (Throwable) it.next());
                }
                Field suppressedExceptionsField = Reflection.findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) suppressedExceptionsField.get(dexPathList);
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    IOException[] combined = new IOException[(suppressedExceptions.size() + dexElementsSuppressedExceptions.length)];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }
                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
            }
        }

        private static Object[] makeNativeLibraryPathElements(Object dexPathList, List<File> libDirs, File optimizedDir, List<IOException> suppressedExceptions) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6686, null, new Object[]{dexPathList, libDirs, optimizedDir, suppressedExceptions}, Object[].class);
                if (result.handled && !result.failed) {
                    return (Object[]) result.result;
                }
            }
            // The parameter types must match the runtime method exactly for the lookup. The invoke
            // arguments follow the same order: list, directory, exception list.
            Method pathElements = Reflection.findMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
            return (Object[]) pathElements.invoke(dexPathList, new Object[]{libDirs, optimizedDir, suppressedExceptions});
        }
    }
}
