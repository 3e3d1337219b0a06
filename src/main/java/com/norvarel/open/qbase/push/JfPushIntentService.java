/*
 * Receives callbacks from the push SDK's GTIntentService and routes the useful ones into this
 * module. A new client id goes to the receiver from PushReceiverHolder and is tracked as
 * push_register. A transmitted payload is turned into a string, shown through
 * PushNotificationHelper.showPushMessage, passed to the receiver and tracked as push_arrive. The
 * notification-arrived and notification-clicked callbacks only log message fields, and the pid,
 * online-state and command-result callbacks do nothing beyond the hook check.
 */
package com.norvarel.open.qbase.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class JfPushIntentService extends GTIntentService {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            // The int is boxed because the hook takes its arguments as an Object array.
            TrampolineResult patchResult = trampoline.invoke(1, 3475, this, new Object[]{context, new Integer(pid)},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3476, this, new Object[]{context, clientid}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        Logger.d("JFPush", "onReceiveClientId -> clientid = " + clientid);

        // An empty client id is logged but neither forwarded nor tracked.
        if (!TextUtils.isEmpty(clientid)) {
            PushReceiverHolder.getReceiver().onClientId(context, clientid);
            PushNotificationHelper.trackPushEvent(context, "push_register", "", clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3477, this, new Object[]{context, msg}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        // These message fields are read, but only the payload is used below.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String data = new String(payload);

        // The same raw string goes to the notification helper, then the receiver, then tracking,
        // in that order and with no check between the steps.
        PushNotificationHelper.showPushMessage(context, data, null);

        PushReceiverHolder.getReceiver().onDataReceived(context, data);
        PushNotificationHelper.trackPushEvent(context, "push_arrive", data, "");

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3478, this, new Object[]{context, new Boolean(online)},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3479, this, new Object[]{context, cmdMessage},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3480, this, new Object[]{context, msg}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        // These fields are read only for the debug log below; an arriving notification triggers no
        // receiver callback and no tracking.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Logger.d("JFPush", "onNotificationMessageArrived -> " +
                "appid = " + appid +
                "\ntaskid = " + taskid +
                "\nmessageid = " + messageid +
                "\npkg = " + pkg +
                "\ncid = " + cid +
                "\ntitle = " + title +
                "\ncontent = " + content);

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        MethodTrampoline trampoline = JfPushIntentService.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3481, this, new Object[]{context, msg}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        // Unlike JfPushClickActivity, this path neither calls onNotificationClicked nor tracks
        // push_click; it only logs the fields.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Logger.d("JFPush", "onNotificationMessageClicked -> " +
                "appid = " + appid +
                "\ntaskid = " + taskid +
                "\nmessageid = " + messageid +
                "\npkg = " + pkg +
                "\ncid = " + cid +
                "\ntitle = " + title +
                "\ncontent = " + content);

    }
}
