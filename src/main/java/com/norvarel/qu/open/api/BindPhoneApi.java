/*
 * Exposes a phone-binding request to JavaScript. The request is handed to the locale bridge from
 * QApp, and the page is answered from the bridge's asynchronous callback. With no bridge, the page
 * gets getResp(FAIL, null).
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class BindPhoneApi extends AbstractApiHandler {
    /**
     * The argument is ignored, and the reply is sent only when the bridge invokes the callback.
     */
    @JavascriptApi
    public void bindPhone(Object o, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.bindPhone(hybridContext, new ActionCallback<ApiResponse.BindPhoneInfo>() {
                @Override
                public void action(ApiResponse.BindPhoneInfo x) {
                    // A nonzero errorCode is moved out of the payload: the code and message are
                    // read, errorInfo is set to null, and both go to the three-argument getResp
                    // alongside the rest of the payload.
                    if (x.errorInfo != null && x.errorInfo.errorCode != 0) {
                        int ec = x.errorInfo.errorCode;
                        String em = x.errorInfo.errorMsg;
                        x.errorInfo = null;
                        jsHandler.complete(getResp(ec, em, x));
                    } else {
                        jsHandler.complete(getResp(x));
                    }
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }
}
