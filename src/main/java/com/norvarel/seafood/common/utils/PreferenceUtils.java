/*
 * Static preference access without a Context argument: each getter and setter forwards to the
 * framework PreferenceUtils with the context that init stores. init must run before any other
 * call, because until then that context is null. Ints and longs are written through the
 * framework's putValue, strings and booleans through its typed setters, and Parcelables are kept
 * as JSON strings made by Gson.
 */
package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The app's preferences without a Context argument: the framework PreferenceUtils on the context
 * that init stores (BaseApplication calls it at start).
 */
public class PreferenceUtils {
    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than whatever
        // Activity or other context was passed in.
        PreferenceUtils.context = context.getApplicationContext();
    }

    public static String getString(String key) {
        return com.norvarel.framework.core.utils.PreferenceUtils.getString(context, key);
    }

    public static String getString(String key, String defValue) {
        return com.norvarel.framework.core.utils.PreferenceUtils.getString(context, key, defValue);
    }

    public static void putString(String key, String value) {
        com.norvarel.framework.core.utils.PreferenceUtils.putString(context, key, value);
    }

    public static int getInt(String key, int defValue) {
        return com.norvarel.framework.core.utils.PreferenceUtils.getInt(context, key, defValue);
    }

    public static void putInt(String key, int value) {
        com.norvarel.framework.core.utils.PreferenceUtils.putValue(context, key, value);
    }

    public static long getLong(String key, long defValue) {
        return com.norvarel.framework.core.utils.PreferenceUtils.getLong(context, key, defValue);
    }

    public static void putLong(String key, long value) {
        com.norvarel.framework.core.utils.PreferenceUtils.putValue(context, key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return com.norvarel.framework.core.utils.PreferenceUtils.getBoolean(context, key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        com.norvarel.framework.core.utils.PreferenceUtils.putBoolean(context, key, value);
    }

    /**
     * Stored as JSON; null when nothing is stored under key.
     */
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        // Gson rebuilds the object from its fields by reflection, not through the Parcelable
        // machinery.
        return new Gson().fromJson(getString(key, ""), clazz);
    }

    public static void putParcelable(String key, Parcelable value) {
        // Gson writes the object's fields, not its Parcel form, so read it back with getParcelable
        // under the same key and class.
        putString(key, new Gson().toJson(value));
    }
}
