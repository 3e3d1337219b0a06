/*
 * Lets a web page write and read clipboard text through the locale bridge from QApp. Both handlers
 * complete synchronously. Neither one reports a FAIL result: a missing bridge leads either to a
 * plain success response or to a null payload.
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class ClipboardApi extends AbstractApiHandler {
    /**
     * The page always receives getResp(), even when the bridge is missing or the argument is null
     * and nothing was written.
     */
    @JavascriptApi
    public void setClipboardData(Object arguments, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null && arguments != null) {
            // The argument is read as a SetClipboardDataItem. If parsing gives null, the raw
            // argument text itself is written to the clipboard.
            ApiRequest.SetClipboardDataItem clipboardItem =
                    JSONUtils.fromJson(String.valueOf(arguments), ApiRequest.SetClipboardDataItem.class);
            if (clipboardItem != null) {
                localeBridge.setClipboardData(hybridContext, clipboardItem.content);
            } else {
                localeBridge.setClipboardData(hybridContext, String.valueOf(arguments));
            }
        }
        jsHandler.complete(getResp());
    }

    @JavascriptApi
    public void getClipboardData(Object arg, final CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        // Without a bridge, null is passed to getResp rather than FAIL.
        jsHandler.complete(getResp(localeBridge != null ? localeBridge.getClipboardData(hybridContext) : null));
    }
}
