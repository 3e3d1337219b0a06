/*
 * Passes a JavaScript share request on to the app's locale bridge. The argument is parsed into a
 * share item and passed with the hybrid context. The bridge's callback then completes the page's
 * handler with either an error envelope or the share result. A null argument or a missing bridge
 * gets a FAIL answer right away, and no callback is created.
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

public class ShareApi extends AbstractApiHandler {

    /**
     * Static hook checked before the body runs. The callback's hook is a separate field with its
     * own id.
     */
    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void share(Object info, final CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4816, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        
        if (info != null) {
        	
        	// Parsing happens before the bridge check, and the item is passed to the bridge as is,
        	// whether or not it is null.
        	ApiRequest.ShareItem shareItem = JSONUtils.fromJson(info.toString(),ApiRequest.ShareItem.class);
        	HybridContext context = getHybridContext();
        	 if (ih5LocaleBridge != null) {
        		 
        		 ih5LocaleBridge.share(context, shareItem, new ActionCallback<ApiResponse.ShareInfo>() {
                     public static MethodTrampoline sMethodTrampoline;

                     @Override
                     public void action(ApiResponse.ShareInfo shareInfo) {
                         MethodTrampoline trampoline = sMethodTrampoline;
                         if (trampoline != null) {
                             TrampolineResult result = trampoline.invoke(1, 4817, this, new Object[]{shareInfo}, void.class);
                             if (result.intercepted && !result.passThrough) {
                                 return;
                             }
                         }
                         // Only a non-zero errorCode is treated as an error. The code and message
                         // move to the envelope, and errorInfo is cleared from the share data.
                         if (shareInfo.errorInfo != null && shareInfo.errorInfo.errorCode != 0) {
                             int errorCode = shareInfo.errorInfo.errorCode;
                             String errorMsg = shareInfo.errorInfo.errorMsg;
                             //错误信息已单独传出，从返回数据中移除
                             shareInfo.errorInfo = null;
                             handler.complete(getResp(errorCode,errorMsg,shareInfo));
                         } else {
                             handler.complete(getResp(shareInfo));
                         }
                     }
        		 });
        	 } else {
        		 // A bridge is required for sharing, so this branch fails without calling
        		 // anything.
        		 handler.complete(getResp(FAIL, null));
        	 }
        } else {
            // A null argument fails before any parsing.
            handler.complete(getResp(FAIL, null));
        }

    }

}
