/*
 * Stand-in for the Getui push SDK's PushManager (not served). Push delivery is not rebuilt: this hands out a
 * client id kept on the device and delivers to the app's registered GTIntentService, by service intents as the
 * SDK does, the transparent messages that it is given locally (deliverTransmitMessage).
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    static final String ACTION_TRANSMIT = "com.igexin.sdk.action.TRANSMIT";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Starts the core service and tells the intent service the client id (created on first start). */
    public void initialize(Context context, Class<? extends Service> coreService) {
        context.startService(new Intent(context, coreService));
        String clientId = getClientid(context);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientid", clientId).apply();
        }
        deliver(context, new Intent(ACTION_CLIENT_ID).putExtra("clientid", clientId));
    }

    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    /** The stand-in's input: a transparent (pass-through) message as the push server would send it. */
    public void deliverTransmitMessage(Context context, String payload) {
        deliver(context, new Intent(ACTION_TRANSMIT)
                .putExtra("appid", appId(context))
                .putExtra("taskid", UUID.randomUUID().toString())
                .putExtra("messageid", UUID.randomUUID().toString())
                .putExtra("payload", payload.getBytes())
                .putExtra("clientid", getClientid(context)));
    }

    private void deliver(Context context, Intent intent) {
        if (intentService != null) {
            context.startService(intent.setClass(context, intentService));
        }
    }

    /** The push app id from the manifest meta-data PUSH_APPID. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
    }
}
