/*
 * Exposes page and navigation controls to JavaScript: opening and closing web views, showing,
 * hiding and colouring the navigation bar, and opening native pages. Each method checks the shared
 * static hook with its own id, then fetches the locale bridge and the hybrid context and forwards
 * the request. Only openNativePage waits for a bridge callback before answering. The other methods
 * complete the handler with success right after forwarding, even when the bridge is missing or the
 * argument could not be used.
 */
package com.norvarel.qu.open.api;

import android.graphics.Color;
import android.util.Log;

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

public class UIApi extends AbstractApiHandler {

    /**
     * Static hook shared by all six entry methods. The openNativePage callback has a separate hook
     * of its own.
     */
    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void openWebView(Object info, CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4822, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        
        // Both the bridge and the argument must be present before anything is parsed.
        if (ih5LocaleBridge != null && info != null) {
        	
        	// The options reach the bridge only when parsing gives an object, and they are logged
        	// first using their own toString.
        	ApiRequest.WebViewOptions webViewOptions = JSONUtils.fromJson(info.toString(), ApiRequest.WebViewOptions.class);
        	if (webViewOptions != null) {
        		Log.i("WebViewOptions", webViewOptions.toString());
        		ih5LocaleBridge.openWebView(context,webViewOptions);
        	}
        }

        handler.complete(getResp());
    }

    @JavascriptApi
    public void closeWebView(Object info, CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4823, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        // info is ignored here and in the two methods that show and hide the navigation bar.
        if (ih5LocaleBridge != null){  
            ih5LocaleBridge.closeWebView(context);
        }

        handler.complete(getResp());
    }

    @JavascriptApi
    public void showNavigationBar(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4824, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        if (ih5LocaleBridge != null){
            ih5LocaleBridge.showNavigationBar(context);
        }
        handler.complete(getResp());

    }
    @JavascriptApi
    public void hideNavigationBar(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4825, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        if (ih5LocaleBridge != null){
            ih5LocaleBridge.hideNavigationBar(context);
        }
        handler.complete(getResp());

    }
    @JavascriptApi
    public void setNavigationBarColor(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4826, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        
        if (info != null) {
        	// The item may be null, which is caught below as a NullPointerException.
        	ApiRequest.NavigationBarColor navigationBarColor = JSONUtils.fromJson(info.toString(), ApiRequest.NavigationBarColor.class);
        	if (ih5LocaleBridge != null){
                try {
                    // Both strings go through Color.parseColor, so "#FF0000" becomes opaque red.
                    // An unknown format throws IllegalArgumentException, and a null item or colour
                    // throws NullPointerException. Both are caught and logged, so the page still
                    // gets success.
                    ih5LocaleBridge.setNavigationBarColor(context,Color.parseColor(navigationBarColor.foreColor),
                            Color.parseColor(navigationBarColor.backgroundColor));
                } catch (IllegalArgumentException | NullPointerException e) {
                    Log.w("NavigationBarColor", "invalid color", e);
                }
            }
		}

        handler.complete(getResp());
    }
    
    @JavascriptApi
    public void openNativePage(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4827, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        
        if (info != null && ih5LocaleBridge != null) {
        	ApiRequest.OpenNativePageItem openNativePageItem = JSONUtils.fromJson(info.toString(),ApiRequest.OpenNativePageItem.class);
        		// Unlike the other methods here, the handler is completed only inside this
        		// callback, after the bridge has opened the page.
        		ih5LocaleBridge.openNativePage(context, openNativePageItem, new ActionCallback<ApiResponse.OpenNativePageInfo>() {
					public static MethodTrampoline sMethodTrampoline;
					
					@Override
					public void action(ApiResponse.OpenNativePageInfo openNativePageInfo) {
						 MethodTrampoline trampoline = sMethodTrampoline;
						 if (trampoline != null) {
						     TrampolineResult result = trampoline.invoke(1, 4828, this, new Object[]{openNativePageInfo}, void.class);
						     if (result.intercepted && !result.passThrough) {
						         return;
						     }
						 }
						 // A non-zero code moves, together with its message, into the envelope and
						 // is removed from the page info. A zero code sends the info as success.
						 if (openNativePageInfo.errorInfo != null && openNativePageInfo.errorInfo.errorCode != 0) {
			                    int errorCode = openNativePageInfo.errorInfo.errorCode;
			                    String errorMsg = openNativePageInfo.errorInfo.errorMsg;
			                    //错误信息已单独传出，从返回数据中移除
			                    openNativePageInfo.errorInfo = null;
			                    handler.complete(getResp(errorCode,errorMsg,openNativePageInfo));
			                } else {
			                    handler.complete(getResp(openNativePageInfo));
			                }
					}
				});
		} else {
            // Without info or a bridge, the handler gets the plain success response and no native
            // page is requested.
            handler.complete(getResp());
        }
    }


}
