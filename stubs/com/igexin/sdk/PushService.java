/*
 * Stand-in for the Getui push SDK's core service (not served). The connection to the push server is not rebuilt:
 * the service only stays started; PushManager does the delivery.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
