/*
 * Returns a random id for this install, created on the first call and read back from prefs on
 * later calls.
 */
package com.norvarel.platform.quid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's distinct id: made once and kept in prefs "quid".
 */
public final class QuidUtils {

    private QuidUtils() {
    }

    /**
     * synchronized, so two first calls cannot create two different ids. The UUID without its
     * dashes gives 32 hex characters, and apply() writes in the background while the id is
     * returned at once.
     */
    public static synchronized String getDistinctId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quid", Context.MODE_PRIVATE);
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("distinct_id", id).apply();
        }
        return id;
    }
}
