/*
 * Creates the notification channel that CHANNEL_ID names, at low importance, when the device runs
 * Android O or later.
 */
package com.norvarel.framework.update.basic;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Prepares the notification channel that background downloads report their progress on.
 */
public class UpdateInitializer {
    /**
     * Notifications posted under this id land in the channel that init creates.
     */
    public static final String CHANNEL_ID = "app_update";

    public static void init(Context context) {
        // Channels exist only from API 26 (O); below that the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling init again with the same id does not make a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "App update",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }
}
