/*
 * Gives one shared reader over the "ab_test" preferences, created on first use; it returns a
 * stored string or the given default.
 */
package com.norvarel.platform.datatracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored A/B experiment data (prefs "ab_test").
 */
public final class AbTestSpUtil {
    private static volatile AbTestSpUtil instance;
    private final SharedPreferences prefs;

    private AbTestSpUtil(Context context) {
        // Taking the application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("ab_test", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. The context from the
     * first call is used, and contexts passed in later calls are ignored.
     */
    public static AbTestSpUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AbTestSpUtil.class) {
                if (instance == null) {
                    instance = new AbTestSpUtil(context);
                }
            }
        }
        return instance;
    }

    public String getData(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
