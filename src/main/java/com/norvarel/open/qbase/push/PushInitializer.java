/*
 * Sets up push handling in two steps. initialize creates the notification channel on Android O and
 * later, then stores the caller's receiver in PushReceiverHolder. startPushService registers
 * JfPushIntentService with the SDK's PushManager and starts the SDK with JfPushCoreService.
 * bindAlias ties an alias to the device only after the SDK reports a client id. If initialize has
 * not run, callbacks reach the logging placeholder instead of the caller's receiver.
 */
package com.norvarel.open.qbase.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PushInitializer {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * 初始化推送服务
     *
     * @param context  上下文
     * @param receiver 推送回调
     */
    public static void initialize(Context context, PushReceiver receiver) {
        MethodTrampoline trampoline = PushInitializer.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3482, null, new Object[]{context, receiver},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        // Notification channels exist only from API 26 (O); earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PushNotificationHelper.createNotificationChannel(manager);
        }
        // The receiver is stored wrapped in a ReceiverForwarder, and a later call replaces the
        // earlier receiver.
        PushReceiverHolder.setReceiver(receiver);
    }

    /**
     * 启动推送服务
     */
    public static void startPushService(Context context) {
        MethodTrampoline trampoline = PushInitializer.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3483, null, new Object[]{context}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        // The callback service is registered before the SDK starts, and both calls get the
        // application context rather than the caller's context.
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), JfPushIntentService.class);
        PushManager.getInstance().initialize(context.getApplicationContext(), JfPushCoreService.class);
    }

    /**
     * 为当前机器设备绑定别名alias，仅在已获取 clientid 时绑定。
     */
    public static boolean bindAlias(Context context, String alias) {
        MethodTrampoline trampoline = PushInitializer.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3484, null, new Object[]{context, alias},
                    boolean.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (Boolean) patchResult.result;
            }
        }

        // With no client id yet, for example right after startPushService, no alias is bound and
        // false is returned; nothing here retries later.
        if (!TextUtils.isEmpty(PushManager.getInstance().getClientid(context))) {
            return PushManager.getInstance().bindAlias(context, alias);
        }
        return false;
    }
}
