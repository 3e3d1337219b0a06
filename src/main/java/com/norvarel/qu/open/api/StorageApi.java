/*
 * Gives the web page a key-value store held by the app's locale bridge. setStorage parses a key
 * and a value and writes them through the bridge. getStorage parses a key and reads the value back
 * synchronously. Unlike the callback-based APIs, both methods answer the handler before they
 * return.
 */
package com.norvarel.qu.open.api;

import android.text.TextUtils;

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

public class StorageApi extends AbstractApiHandler {

	/**
	 * Static hook shared by both methods, each of which passes its own id.
	 */
	public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void setStorage(Object info, CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4818, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
    	HybridContext context = getHybridContext();
        if (info != null) {
        	// The item may be null, and then nothing is written.
        	ApiRequest.SetStorageItem storageItem = JSONUtils.fromJson(info.toString(),ApiRequest.SetStorageItem.class);
        	if (ih5LocaleBridge != null) {
        		if (storageItem != null) {
        			ih5LocaleBridge.setStorage(context, storageItem.key, storageItem.value);
        		}
        	}
        }
        // Success is reported even when nothing was written, for example with null info, a missing
        // bridge or an item that did not parse.
        handler.complete(getResp());
    }
    
    @JavascriptApi
    public void getStorage(Object info, CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4819, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
    	IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
    	HybridContext context = getHybridContext();
    	ApiResponse.StorageData storageData = null;
        if (info != null) {
        	ApiRequest.GetStorageItem storageItem = JSONUtils.fromJson(info.toString(),ApiRequest.GetStorageItem.class);
        	// The read is synchronous, so storageData is ready here without a callback.
        	if (ih5LocaleBridge != null && storageItem != null) {
        		storageData = ih5LocaleBridge.getStorage(context, storageItem.key);
        	}
        }
        // Both a missing result and one whose data is null or empty count as failure. The page
        // then gets code -1, the message, and whatever storageData was, possibly null.
        if(storageData == null || TextUtils.isEmpty(storageData.data)){
        	handler.complete(getResp(-1,"获取失败",storageData));
        	return;
        }
        handler.complete(getResp(storageData));
    }

}
