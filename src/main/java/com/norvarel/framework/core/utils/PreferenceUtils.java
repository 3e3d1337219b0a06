/*
 * Reads and writes single values in the SharedPreferences file named by prefsName, opened with
 * mode 0. Typed put and get methods cover strings, ints, longs and booleans. putValue and getValue
 * pick the typed call from the runtime class of a sample object, so getValue's default argument
 * also decides which type is read. Every method first defers to sMethodTrampoline when it is set.
 * Writes use apply, so they return before the data reaches disk.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PreferenceUtils {
    /**
     * This is a mutable static, so changing it sends every later call to a different file, while
     * earlier writes stay in the old one.
     */
    public static String prefsName = "qk_app";

    public static boolean putString(Context context, String key, String value) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 819, null, new Object[]{context, key, value}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Boolean) trampolineResult.value).booleanValue();
            }
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so the true returned
        // here reports no storage outcome.
        edit.apply();
        return true;
    }

    public static String getString(Context context, String key) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 820, null, new Object[]{context, key}, String.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (String) trampolineResult.value;
            }
        }
        // A missing key yields "" rather than null. The three-argument overload offers the call to
        // the trampoline again.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 821, null, new Object[]{context, key, defValue}, String.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return (String) trampolineResult.value;
            }
        }
        // If the key holds a value of another type, SharedPreferences.getString throws
        // ClassCastException, and nothing here catches it.
        return context.getSharedPreferences(prefsName, 0).getString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 823, null, new Object[]{context, key}, Integer.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Integer) trampolineResult.value).intValue();
            }
        }
        // -1 is the default, so a stored -1 and a missing key look the same to the caller.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 824, null, new Object[]{context, key, new Integer(defValue)}, Integer.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Integer) trampolineResult.value).intValue();
            }
        }
        return context.getSharedPreferences(prefsName, 0).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 827, null, new Object[]{context, key, new Long(defValue)}, Long.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Long) trampolineResult.value).longValue();
            }
        }
        return context.getSharedPreferences(prefsName, 0).getLong(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 831, null, new Object[]{context, key, new Boolean(value)}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Boolean) trampolineResult.value).booleanValue();
            }
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
        edit.putBoolean(key, value);
        edit.apply();
        return true;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 833, null, new Object[]{context, key, new Boolean(defValue)}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Boolean) trampolineResult.value).booleanValue();
            }
        }
        return context.getSharedPreferences(prefsName, 0).getBoolean(key, defValue);
    }

    /**
     * Stores obj under key through the putter that matches its runtime type. A null context, key
     * or obj writes nothing. A type outside String, Integer, Boolean, Float, Double or Long
     * applies an empty edit, which changes nothing.
     */
    public static void putValue(Context context, String key, Object obj) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 837, null, new Object[]{context, key, obj}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return;
            }
        }
        if (context != null && obj != null && key != null) {
            // Types are matched by simple class name rather than instanceof. A class with the same
            // simple name in another package would take a branch and then fail its cast.
            String simpleName = obj.getClass().getSimpleName();
            SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
            if (String.class.getSimpleName().equals(simpleName)) {
                edit.putString(key, (String) obj);
            } else if (Integer.class.getSimpleName().equals(simpleName)) {
                edit.putInt(key, ((Integer) obj).intValue());
            } else if (Boolean.class.getSimpleName().equals(simpleName)) {
                edit.putBoolean(key, ((Boolean) obj).booleanValue());
            } else if (Float.class.getSimpleName().equals(simpleName)) {
                edit.putFloat(key, ((Float) obj).floatValue());
            } else if (Double.class.getSimpleName().equals(simpleName)) {
                // doubles are stored as floats
                edit.putFloat(key, Float.parseFloat(String.valueOf(obj)));
            } else if (Long.class.getSimpleName().equals(simpleName)) {
                edit.putLong(key, ((Long) obj).longValue());
            }
            // One apply covers whichever branch ran. A Double reaches storage through its decimal
            // text, so 3.141592653589793 is saved as 3.1415927.
            edit.apply();
        }
    }

    /**
     * Returns the stored value typed like obj, which also serves as the default. It returns obj
     * unchanged for null inputs or for an unsupported type, without reading anything.
     */
    public static Object getValue(Context context, String key, Object obj) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 838, null, new Object[]{context, key, obj}, Object.class);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return trampolineResult.value;
            }
        }
        if (context == null || obj == null || key == null) {
            return obj;
        }
        String simpleName = obj.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        // In the Double case a float is read, with obj narrowed as the default, and widened
        // through its string. As a result 3.1415927f comes back as 3.1415927 rather than the
        // 3.1415927410125732 a direct cast would give.
        return String.class.getSimpleName().equals(simpleName) ? sharedPreferences.getString(key, (String) obj) : Integer.class.getSimpleName().equals(simpleName) ? Integer.valueOf(sharedPreferences.getInt(key, ((Integer) obj).intValue())) : Boolean.class.getSimpleName().equals(simpleName) ? Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) obj).booleanValue())) : Float.class.getSimpleName().equals(simpleName) ? Float.valueOf(sharedPreferences.getFloat(key, ((Float) obj).floatValue())) : Double.class.getSimpleName().equals(simpleName) ? Double.valueOf(Double.parseDouble(String.valueOf(sharedPreferences.getFloat(key, Float.parseFloat(String.valueOf(obj)))))) : Long.class.getSimpleName().equals(simpleName) ? Long.valueOf(sharedPreferences.getLong(key, ((Long) obj).longValue())) : obj;
    }

    public static MethodTrampoline sMethodTrampoline;
}
