/*
 * Turns a push message in JSON form into a system notification whose tap opens
 * JfPushClickActivity, and records push events. showPushMessage parses the message, stores its
 * extra text in the bundle, wraps the bundle in a PendingIntent and hands it to showNotification,
 * which builds and posts the notification. On Android O and later the notification goes to the
 * "jf_push" channel, so createNotificationChannel must have run beforehand, because the system
 * does not show notifications on a channel that does not exist. Every method first offers its call
 * to sMethodTrampoline and skips its own body when the result is handled without callOriginal.
 */
package com.norvarel.open.qbase.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.HashMap;

/**
 * 推送消息弹出
 */
public class PushNotificationHelper {
    /**
     * When set, each method passes its arguments here first; a result that is handled with
     * callOriginal false ends the call before the method's own code runs.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Synchronized on the class, so two calls of this method never run at once; the other methods
     * take no lock.
     */
    public static synchronized void showPushMessage(Context context, String message, Bundle bundle) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {context, message, bundle};
            TrampolineResult result = trampoline.invoke(41, 3503, null, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        final PushMessageModel model = JSONUtils.fromJson(message, PushMessageModel.class);
        final String extra = model != null ? model.getExtra() : null;
        // The extra text is read before this check, and a message that fails to parse, or whose
        // model reports itself empty, produces no notification.
        if (model == null || model.isEmpty()) {
            return;
        }
        // Math.random() lies in [0, 1), so the code lies in 0 to Integer.MAX_VALUE - 1 and is
        // never negative; 0.25 gives 536870911. It is both the PendingIntent request code and the
        // notification id, so each push gets its own PendingIntent and notification, and
        // FLAG_UPDATE_CURRENT only replaces an earlier push's extras if two random codes collide.
        int requestCode = (int) (Math.random() * Integer.MAX_VALUE);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A bundle passed in by the caller is changed in place; the message's extra text reaches
        // the activity under the key "extra".
        bundle.putString("extra", extra);
        Intent intent = new Intent();
        // An explicit component in this app's own package, so the tap can only reach
        // JfPushClickActivity.
        intent.setComponent(new ComponentName(context.getPackageName(), JfPushClickActivity.class.getName()));
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            showNotification(context, pendingIntent, requestCode, model.getTitle(), model.getDesc());
        }
    }

    /**
     * 通知弹出, 使用兼容版NotificationCompat.Builder
     */
    public static void showNotification(Context context, PendingIntent pendingIntent, int notifyId, String title, String desc) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {context, pendingIntent, new Integer(notifyId), title, desc};
            TrampolineResult result = trampoline.invoke(9, 3504, null, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // Without a tap target nothing is posted.
        if (pendingIntent == null) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        // Before O the builder without a channel id is used, since channels do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, "jf_push");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        notificationBuilder
                .setContentTitle(title)
                .setContentText(desc)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setTicker(desc)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(context.getApplicationInfo().icon);

        // Ids from showPushMessage are never negative, so this only affects other callers; a
        // negative id is replaced by the low 32 bits of the current time in milliseconds.
        if (notifyId < 0) {
            notifyId = (int) System.currentTimeMillis();
        }

        Notification notification = notificationBuilder.build();

        // On M and later the built notification is checked for the small icon taken from the
        // application info, and nothing is posted when it has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getSmallIcon() == null) {
            return;
        }

        notificationManager.notify(notifyId, notification);
    }

    /**
     * Creates the high-importance "jf_push" channel that showNotification targets on O and later,
     * so it has to run before the first notification there. It turns on red lights and vibration,
     * shows a badge, asks to bypass Do Not Disturb and uses VISIBILITY_PRIVATE on the lock screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(NotificationManager notificationManager) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {notificationManager};
            TrampolineResult result = trampoline.invoke(9, 3505, null, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        NotificationChannel channel = new NotificationChannel("jf_push", "消息推送", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Records one event on the "log_mid_push" topic with page "default" and act as the event name;
     * package name, extra and status go into the extended info under "package", "message" and
     * "register", and the event is sent through trackImmediate.
     */
    public static void trackPushEvent(Context context, String act, String extra, String status) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {context, act, extra, status};
            TrampolineResult result = trampoline.invoke(9, 3506, null, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        HashMap<String, Object> extendInfo = new HashMap<>();
        extendInfo.put("package", context.getPackageName());
        extendInfo.put("message", extra);
        extendInfo.put("register", status);
        DataTracker.newEvent().topic("log_mid_push").extendInfo(extendInfo)
                .event(act).page("default").trackImmediate();
    }
}
