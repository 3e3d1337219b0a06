/*
 * Stand-in for com.sylelix.innosdk.pb.InnoMain, the maker's device and attribution SDK (not served): the device
 * ids tk and tuid (made once, kept in the SDK's own preferences), the values the app tags (member id, login
 * action), and the attribution answer, which here is the ids and tagged values as JSON (no install source is known).
 */
package com.sylelix.innosdk.pb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InnoMain {
    public interface SubChannelReturn {
        void getResult(String result);
    }

    private static final Map<String, Object> values = new HashMap<>();

    public static String loadInfo(Context context) {
        return id(context, "tk");
    }

    public static String loadTuid(Context context) {
        return id(context, "tuid");
    }

    public static synchronized void changeValueMap(HashMap<String, Object> map) {
        values.putAll(map);
    }

    public static void startInno(Context context, SubChannelReturn callback) {
        JSONObject attribution;
        synchronized (InnoMain.class) {
            attribution = new JSONObject(values);
        }
        try {
            attribution.put("tk", loadInfo(context));
            attribution.put("tuid", loadTuid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.getResult(attribution.toString());
    }

    private static synchronized String id(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("inno_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name, id).apply();
        }
        return id;
    }
}
