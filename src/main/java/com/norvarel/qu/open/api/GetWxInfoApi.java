/*
 * Exposes a JavaScript-callable getWxInfo to the hybrid web page and passes it on to the app's
 * locale bridge. The argument is turned into text, parsed into a request item, and handed to the
 * bridge together with the page's hybrid context. The bridge answers later through a callback, and
 * that callback completes the page's handler. The entry method and the callback each check their
 * own static hook first, and that hook can take over the call completely.
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class GetWxInfoApi extends AbstractApiHandler {

    /**
     * Optional static hook. When it is set, each call is first offered to it with a fixed id and
     * the arguments, and the body runs only if the result is not intercepted or asks to pass
     * through.
     */
    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void getWxInfo(Object info, final CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4810, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        // Stays null when info is null, so in that case the bridge receives no request item.
        ApiRequest.GetWxInfoItem getWxInfoItem = null;
        if (ih5LocaleBridge != null) {
            if (info != null) {
            	getWxInfoItem = JSONUtils.fromJson(info.toString(), ApiRequest.GetWxInfoItem.class);
            }
            ih5LocaleBridge.getWxInfo(context, getWxInfoItem, new ActionCallback<ApiResponse.WxInfo>() {
                // The callback has its own hook, separate from the outer class's hook, and it is
                // checked with its own id.
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void action(ApiResponse.WxInfo wxInfo) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult result = trampoline.invoke(1, 4811, this, new Object[]{wxInfo}, void.class);
                        if (result.intercepted && !result.passThrough) {
                            return;
                        }
                    }
                    // An errorCode of 0 counts as success even when errorInfo is present, so such
                    // a result goes out whole through the plain response.
                    if (wxInfo.errorInfo != null && wxInfo.errorInfo.errorCode != 0) {
                        int errorCode = wxInfo.errorInfo.errorCode;
                        String errorMsg = wxInfo.errorInfo.errorMsg;
                        //错误信息已单独传出，从返回数据中移除
                        wxInfo.errorInfo = null;
                        // The code and message go into the response envelope, and the rest of the
                        // WxInfo fields are sent as data.
                        handler.complete(getResp(errorCode, errorMsg, wxInfo));
                    } else {
                        handler.complete(getResp(wxInfo));
                    }
                }
            });
        } else {
            // Without a bridge the page still gets an answer, a FAIL response with no data, so its
            // handler is not left waiting.
            handler.complete(getResp(FAIL, null));
        }
    }
}
