package com.norvarel.open.qbase.push;

import android.content.Context;

/**
 * The app's sink for push events: client id, notification click and transparent data.
 */
public interface PushReceiver {

    void onClientId(Context context, String clientId);

    void onNotificationClicked(Context context, boolean fromPushChannel, String extra);

    void onDataReceived(Context context, String data);
}
