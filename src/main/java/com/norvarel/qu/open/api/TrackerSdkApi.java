/*
 * Sends an analytics event from the web page to the app's locale bridge. Instead of mapping the
 * JSON directly, it builds the tracker data field by field from a JSON object. If parsing fails
 * for any reason, the data becomes null and is still forwarded. Once past the hook, the page is
 * answered with success whether or not anything was sent.
 */
package com.norvarel.qu.open.api;

import com.google.gson.reflect.TypeToken;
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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 统计接口，可以进行事件分析
 */

public class TrackerSdkApi extends AbstractApiHandler{

    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void track(Object info,CompletionHandler handler){
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4821, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
    	
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        
        if (info != null) {
        	
        	ApiRequest.TrackerData trackerData = null;
        	
        	try {
        		// Each key is read with optString, which returns an empty string for an absent
        		// key, so missing fields become "" rather than null.
        		trackerData = new ApiRequest.TrackerData();
        		
        		JSONObject infoJson = new JSONObject(info.toString());
        		String app = infoJson.optString("app");
        		String page = infoJson.optString("page");
        		String module = infoJson.optString("module");
        		String event = infoJson.optString("event");
        		String element = infoJson.optString("element");
        		String action = infoJson.optString("action");
        		String topic = infoJson.optString("topic");
        		String referer = infoJson.optString("referer");
        		// extend_info is itself JSON text inside the event and is decoded into a map from
        		// string to object. An absent key leaves an empty string to decode.
        		HashMap extend_info = (HashMap) JSONUtils.fromJson(infoJson.optString("extend_info"), new TypeToken<HashMap<String, Object>>(){}.getType());
        		
        		trackerData.app = app;
        		trackerData.page = page;
        		trackerData.module = module;
        		trackerData.event = event;
        		trackerData.element = element;
        		trackerData.action = action;
        		trackerData.topic = topic;
        		trackerData.referer = referer;
        		trackerData.extend_info = extend_info;
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception, such as invalid JSON in info, the partly built object is
				// discarded so the bridge receives null instead of partial data.
				trackerData = null;
			}
        	if (ih5LocaleBridge != null) {
                ih5LocaleBridge.track(context,trackerData);
            }
        }

        // The handler gets success even when the event data ended up null.
        handler.complete(getResp());
    }




}
