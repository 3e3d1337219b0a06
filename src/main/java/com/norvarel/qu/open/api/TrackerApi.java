/*
 * Sends a tracking event from the web page to the app's locale bridge. The argument is parsed
 * straight into tracker data, and the handler gets a success response whether or not the event
 * reached the bridge.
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
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class TrackerApi extends AbstractApiHandler{



    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void track(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4820, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        
        if (info != null) {
        	// The parsed data is forwarded as is, including when it is null.
        	ApiRequest.TrackerData trackerData = JSONUtils.fromJson(info.toString(), ApiRequest.TrackerData.class);
        	if (ih5LocaleBridge != null) {
                ih5LocaleBridge.track(context,trackerData);
            }
        }

        // Reached whether info was null or the bridge was missing, so the page sees success in
        // every case past the hook.
        handler.complete(getResp());
    }


}
