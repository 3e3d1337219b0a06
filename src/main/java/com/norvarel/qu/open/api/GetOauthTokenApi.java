/*
 * A standalone JavaScript handler that returns an OAuth token string from the locale bridge,
 * matching the getOauthToken handler in BasicApi. The token is delivered from the bridge's
 * callback, and with no bridge registered the page receives getResp(FAIL, null).
 */
package com.norvarel.qu.open.api;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;

public class GetOauthTokenApi extends AbstractApiHandler {
    /**
     * The argument is ignored, and the reply waits for the bridge callback.
     */
    @JavascriptApi
    public void getOauthToken(Object o, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.getOauthToken(hybridContext, new ActionCallback<String>() {
                @Override
                public void action(String x) {
                    // The token string is passed to getResp unchanged, with no error check.
                    jsHandler.complete(getResp(x));
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }
}
