/*
 * Shares a web link to a WeChat chat or timeline and reports the result through a QShareCallback.
 * sendReqByBridge parses a page's JSON into a QMediaMessage, and sendReq hands it to the WeChat
 * SDK. Once the message is sent, sendReq keeps the callback and target in static fields until
 * onResp delivers WeChat's answer. init must run first, because sendReq reads the app id from its
 * config.
 */
package com.norvarel.qu.open.share;

import android.app.Activity;

import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.utils.GsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares links to WeChat through the WeChat SDK. WeChat's answer comes back through the app's
 * WXEntryActivity, which hands it to onResp.
 */
public class QShareApi {

    private static ShareAppidConfig sConfig;
    /**
     * Only one share waits at a time: a second sendReq before the first answer replaces the
     * callback, and the first answer then goes to the second one.
     */
    private static QShareCallback sPendingCallback;
    private static int sPendingTarget;

    public static void init(ShareAppidConfig config) {
        sConfig = config;
    }

    /**
     * Shares what a page asks for: shareJson is the bridge's ShareItem.
     */
    public static void sendReqByBridge(Activity activity, String shareJson, QShareCallback callback) {
        ApiRequest.ShareItem item = GsonUtils.buildGson().fromJson(shareJson, ApiRequest.ShareItem.class);
        QLinkObject link = new QLinkObject();
        link.title = item.title;
        link.desc = item.desc;
        link.link = item.link;
        QMediaMessage message = new QMediaMessage();
        message.target = item.target;
        message.wayType = item.wayType;
        message.mediaObject = link;
        sendReq(activity, message, callback);
    }

    public static void sendReq(Activity activity, QMediaMessage message, QShareCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, sConfig.getWxAppid(), true);
        if (!api.isWXAppInstalled()) {
            // Result code 3 is returned when WeChat is not installed; nothing is registered or
            // sent.
            callback.shareResult(message.target, 3, null);
            return;
        }
        api.registerApp(sConfig.getWxAppid());
        WXMediaMessage media = new WXMediaMessage(new WXWebpageObject(message.mediaObject.link));
        media.title = message.mediaObject.title;
        media.description = message.mediaObject.desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = media;
        // Target 2 sends to the timeline; every other target goes to a chat session.
        req.scene = message.target == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // When the SDK refuses the request, the callback gets 1 at once and nothing is kept
        // pending.
        if (!api.sendReq(req)) {
            callback.shareResult(message.target, 1, null);
            return;
        }
        sPendingCallback = callback;
        sPendingTarget = message.target;
    }

    /**
     * WeChat's answer to the last share sent.
     */
    public static void onResp(BaseResp resp) {
        // The pending callback is cleared before use, so a repeated or stray answer finds none and
        // is ignored. ERR_OK gives 0, a user cancel gives 2, and any other code gives 1.
        QShareCallback callback = sPendingCallback;
        sPendingCallback = null;
        if (callback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.shareResult(sPendingTarget, 0, null);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.shareResult(sPendingTarget, 2, null);
        } else {
            callback.shareResult(sPendingTarget, 1, null);
        }
    }
}
