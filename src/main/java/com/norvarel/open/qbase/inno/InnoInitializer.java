package com.norvarel.open.qbase.inno;

import android.app.Application;

import com.sylelix.innosdk.pb.InnoMain;

import java.util.HashMap;

/**
 * Starts the Inno device SDK with the member id (and any further values); its attribution string comes back
 * through the callback.
 */
public class InnoInitializer {

    public static void init(Application application, String userId, HashMap<String, Object> values,
                            InnoMain.SubChannelReturn callback) {
        HashMap<String, Object> params = values != null ? values : new HashMap<>();
        params.put("member_id", userId);
        InnoMain.changeValueMap(params);
        InnoMain.startInno(application, callback);
    }
}
