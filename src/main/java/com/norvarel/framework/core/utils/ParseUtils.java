/*
 * Converts strings to int, float, double, long and boolean, returning the caller's default instead
 * of throwing when the text is null, empty or cannot be parsed. Each method first offers its
 * arguments to the static sMethodTrampoline when one is set, and returns that object's value if it
 * reports handled and not failed. Otherwise the method runs its own parse. That field is the only
 * state the methods share.
 */
package com.norvarel.framework.core.utils;

import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ParseUtils {
    public static int parseInt(String numStr, int defaultValue) {
        if (sMethodTrampoline != null) {
            // The default is boxed so it can travel in the Object array, and the result is unboxed
            // as an Integer, so a handler must return exactly that type or the cast throws.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 878, null, new Object[]{numStr, new Integer(defaultValue)}, Integer.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Integer) trampolineResult.value).intValue();
            }
        }
        try {
            // TextUtils.isEmpty covers both null and "", so neither of them reaches
            // Integer.valueOf.
            if (TextUtils.isEmpty(numStr)) {
                return defaultValue;
            }
            // Non-digits or overflow, such as "12a" or "3000000000", throw NumberFormatException,
            // which is caught below and mapped to the default; spaces are not trimmed, so " 5"
            // also gives the default.
            return Integer.valueOf(numStr).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float parseFloat(String numStr, float defaultValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 880, null, new Object[]{numStr, new Float(defaultValue)}, Float.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Float) trampolineResult.value).floatValue();
            }
        }
        try {
            if (TextUtils.isEmpty(numStr)) {
                return defaultValue;
            }
            // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3", unlike
            // the integer parsers here.
            return Float.valueOf(numStr).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static double parseDouble(String numStr, double defaultValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 882, null, new Object[]{numStr, new Double(defaultValue)}, Double.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Double) trampolineResult.value).doubleValue();
            }
        }
        try {
            if (TextUtils.isEmpty(numStr)) {
                return defaultValue;
            }
            return Double.valueOf(numStr).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static long parseLong(String numStr, long defaultValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 884, null, new Object[]{numStr, new Long(defaultValue)}, Long.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Long) trampolineResult.value).longValue();
            }
        }
        try {
            if (TextUtils.isEmpty(numStr)) {
                return defaultValue;
            }
            // Any value outside the long range, such as "9223372036854775808", throws and falls
            // back to the default.
            return Long.valueOf(numStr).longValue();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String numStr, boolean defaultValue) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 886, null, new Object[]{numStr, new Boolean(defaultValue)}, Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.failed) {
                return ((Boolean) trampolineResult.value).booleanValue();
            }
        }
        try {
            if (TextUtils.isEmpty(numStr)) {
                return defaultValue;
            }
            // "1" counts as true before the standard rule applies. Boolean.parseBoolean is true
            // only for "true" in any case and never throws, so "0", "yes" or "2" give false, and
            // the default is returned only for empty input.
            if (numStr.equals("1")) {
                return true;
            }
            return Boolean.parseBoolean(numStr);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    public static MethodTrampoline sMethodTrampoline;
}
