/*
 * Adds patch dex files to an Android class loader by reaching through reflection into the loader's
 * pathList object, asking it to build element objects from the files, and handing them to
 * Reflection.prependArrayItems for its dexElements array. Each nested injector targets a different
 * signature of the platform's hidden element-building method: a two-argument makeDexElements, a
 * three-argument one that collects IOExceptions, makePathElements with List parameters, and a
 * four-argument makeDexElements that also takes the path list's defining class loader.
 * MultiDexPatchInstaller picks one of them by SDK level. The three later injectors log the
 * IOExceptions that building reports and store them, ahead of any already recorded, in the path
 * list's dexElementsSuppressedExceptions array. Every method first offers its call to its
 * injector's static trampoline, which can replace it.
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
import java.util.Iterator;
import java.util.List;

public class MultiDexCompat {

    /**
     * Uses the two-argument makeDexElements, which reports no per-file IOExceptions, so nothing is
     * merged into a suppressed-exception array here.
     */
    static final class LegacyDexInjector {
        /**
         * Static hook shared by both methods of this injector; because the methods are static,
         * null is passed as the receiver when the call is offered to it.
         */
        public static MethodTrampoline sMethodTrampoline;

        public static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6668, null, new Object[]{loader, additionalClassPathEntries, optimizedDirectory}, Void.TYPE);

                if (result.handled && !result.proceed) {
                    return;
                }
            }
            // pathList is read from the loader itself; the element array and the builder method
            // live on that path list object, not on the loader.
            Field pathListField = Reflection.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            // The files are copied into a fresh ArrayList because the hidden method is looked up
            // with an ArrayList parameter; the caller's list itself is not handed on.
            Reflection.prependArrayItems(dexPathList, "dexElements", makeDexElements(dexPathList, new ArrayList<>(additionalClassPathEntries), optimizedDirectory));
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                // When the trampoline handles the call without proceeding, its returnValue is cast
                // to Object[] and used in place of building elements, so it must be an array or
                // null.
                TrampolineResult result = sMethodTrampoline.invoke(10, 6669, null, new Object[]{dexPathList, files, optimizedDirectory}, Object[].class);

                if (result.handled && !result.proceed) {
                    return (Object[]) result.returnValue;
                }
            }
            // Lookup uses these exact parameter types; a path list without this signature makes
            // NoSuchMethodException reach the caller.
            Method makeDexElements = Reflection.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
            // Elements are built by the path list instance itself, so they are of the element type
            // its dexElements array holds.
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory});
        }
    }

    static final class Api19DexInjector {
        public static MethodTrampoline sMethodTrampoline;

        public static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6670, null, new Object[]{loader, additionalClassPathEntries, optimizedDirectory}, Void.TYPE);

                if (result.handled && !result.proceed) {
                    return;
                }
            }

            Field pathListField = Reflection.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            // Passed to the hidden method, which adds an IOException for each problem it hits
            // while opening files.
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();
            Reflection.prependArrayItems(dexPathList, "dexElements",
                    makeDexElements(dexPathList, new ArrayList<>(additionalClassPathEntries), optimizedDirectory, suppressedExceptions));

            // Only when building reported problems: each one is logged, then recorded on the path
            // list.
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> suppressedExceptionsIterator = suppressedExceptions.iterator();

                while (suppressedExceptionsIterator.hasNext()) {
                    IOException e = suppressedExceptionsIterator.next();
                    Log.w("Dex_Compat", "Exception in makeDexElement", e);
                }

                // This field is on the path list, not on the loader.
                Field suppressedExceptionsField = Reflection.findField(dexPathList, "dexElementsSuppressedExceptions");
                // Null when no earlier suppressed exceptions have been recorded; then the new list
                // simply becomes the stored array.
                IOException[] dexElementsSuppressedExceptions = (IOException[]) ((IOException[]) suppressedExceptionsField.get(dexPathList));
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    // New exceptions go first and stored ones after. Example: 2 new and 3 stored
                    // give an array of length 5, new at indexes 0 and 1, stored at 2 to 4.
                    IOException[] combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combined);
                    // When the target array is longer than the list, toArray writes a null just
                    // after the copied items; this copy starts at that index and overwrites it.
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }

                // Written back in both branches, so later readers of the path list see the new
                // exceptions along with any earlier ones.
                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
            }

        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6671, null, new Object[]{dexPathList, files, optimizedDirectory, suppressedExceptions}, Object[].class);

                if (result.handled && !result.proceed) {
                    return (Object[]) result.returnValue;
                }
            }
            Method makeDexElements = Reflection.findMethod(dexPathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }

    /**
     * Same flow as Api19DexInjector, but elements are built through makePathElements, whose
     * parameters are declared as List rather than ArrayList.
     */
    static final class Api23DexInjector {
        public static MethodTrampoline sMethodTrampoline;

        public static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6672, null, new Object[]{loader, additionalClassPathEntries, optimizedDirectory}, Void.TYPE);

                if (result.handled && !result.proceed) {
                    return;
                }
            }
            Field pathListField = Reflection.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();
            Reflection.prependArrayItems(dexPathList, "dexElements",
                    makePathElements(dexPathList, new ArrayList<>(additionalClassPathEntries), optimizedDirectory, suppressedExceptions));
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> suppressedExceptionsIterator = suppressedExceptions.iterator();

                while (suppressedExceptionsIterator.hasNext()) {
                    IOException e = suppressedExceptionsIterator.next();
                    Log.w("Dex_Compat", "Exception in makeDexElement", e);
                }

                // Merge rule as in Api19DexInjector: newly reported exceptions first, then those
                // already stored.
                Field suppressedExceptionsField = Reflection.findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) ((IOException[]) suppressedExceptionsField.get(dexPathList));
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    IOException[] combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }

                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
            }

        }

        private static Object[] makePathElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(10, 6673, null, new Object[]{dexPathList, files, optimizedDirectory, suppressedExceptions}, Object[].class);

                if (result.handled && !result.proceed) {
                    return (Object[]) result.returnValue;
                }
            }
            // Resolves makePathElements with parameter types List, File, List; these must match
            // exactly or NoSuchMethodException reaches the caller.
            Method makeDexElements = Reflection.findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            return (Object[]) makeDexElements.invoke(dexPathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
        }
    }

    /**
     * Passes the path list's definingContext loader as a fourth argument to makeDexElements; the
     * rest of the flow, including the exception merge, matches Api19DexInjector.
     */
    static final class Api24DexInjector {
        public static MethodTrampoline sMethodTrampoline;

        public static void install(ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory) throws Exception {
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(9, 6674, null, new Object[]{loader, additionalClassPathEntries, optimizedDirectory}, Void.TYPE);

                if (result.handled && !result.proceed) {
                    return;
                }
            }
            Field pathListField = Reflection.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            // definingContext is read from the path list's own class and passed through unchanged,
            // so the new elements are built for the loader that owns the path list.
            ClassLoader classLoader = (ClassLoader) Reflection.getFieldValueOf(dexPathList.getClass(), dexPathList, "definingContext");
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();
            Reflection.prependArrayItems(dexPathList, "dexElements",
                    makeDexElements(dexPathList, new ArrayList<>(additionalClassPathEntries), optimizedDirectory, suppressedExceptions, classLoader));

            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> suppressedExceptionsIterator = suppressedExceptions.iterator();

                while (suppressedExceptionsIterator.hasNext()) {
                    IOException e = suppressedExceptionsIterator.next();
                    Log.w("Dex_Compat", "Exception in makeDexElement", e);
                }

                // Same ordering as the other injectors: newly reported exceptions precede any
                // stored ones.
                Field suppressedExceptionsField = Reflection.findField(dexPathList, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) ((IOException[]) suppressedExceptionsField.get(dexPathList));
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    IOException[] combined = new IOException[suppressedExceptions.size() + dexElementsSuppressedExceptions.length];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }

                suppressedExceptionsField.set(dexPathList, dexElementsSuppressedExceptions);
            }
        }

        private static Object[] makeDexElements(Object dexPathList, ArrayList<File> files, File optimizedDirectory, ArrayList<IOException> suppressedExceptions, ClassLoader classLoader) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            if (sMethodTrampoline != null) {
                // The trampoline receives all five arguments, including the defining loader.
                TrampolineResult result = sMethodTrampoline.invoke(10, 6675, null, new Object[]{dexPathList, files, optimizedDirectory, suppressedExceptions,classLoader}, Object[].class);

                if (result.handled && !result.proceed) {
                    return (Object[]) result.returnValue;
                }
            }
            // Varargs form of the lookup; the types List, File, List, ClassLoader must match the
            // hidden method's declaration.
            Method makeDexElements = Reflection.findMethod(dexPathList, "makeDexElements", List.class, File.class, List.class, ClassLoader.class);
            return (Object[]) makeDexElements.invoke(dexPathList, files, optimizedDirectory, suppressedExceptions, classLoader);
        }
    }
}
