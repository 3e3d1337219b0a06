package com.norvarel.qu.open.web.bridge.basic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qu.open.web.bridge.model.ResponseItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView that joins page JavaScript and the native handlers.
 * <pre>
 * page to native: window._qbridge.call("method" or "namespace.method",
 *                     JSON.stringify({data: ..., callback: "fnName"}))
 *   The handler that JSApiResolver names for that key runs on the main thread with (data,
 *   CompletionHandler); its answer goes to window[fnName](answer).
 * native to page: callHandler("name", args) runs window[name](args...) if the page defines it.
 * </pre>
 */
public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_qbridge";

    private static final Gson GSON = new Gson();

    /**
     * The handler objects added to this view, by class; JSApiResolver says which class answers a
     * namespace.method key.
     */
    private final Map<Class<?>, Object> javascriptObjects = new HashMap<>();
    private final HybridContext hybridContext = new HybridContext();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        initBridge();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    private void initBridge() {
        hybridContext.setWebView(this);
        super.addJavascriptInterface(new JavascriptBridge(), BRIDGE_NAME);
    }

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    /**
     * @param namespace the namespace JSApiResolver registered the object's class under
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(object.getClass(), object);
    }

    /**
     * Calls the page's handler window[method] with args.
     */
    public void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        String handler = "window[" + JSONObject.quote(method) + "]";
        evaluateOnMain(handler + "&&" + handler + ".apply(null," + array + ")");
    }

    private void evaluateOnMain(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void dispatch(String namespace, final String name, Object data, final String callback) {
        String key = TextUtils.isEmpty(namespace) ? name : namespace + "." + name;
        Object target = javascriptObjects.get(JSApiResolver.getClass(key));
        if (target == null) {
            // a handler registered after this view was made
            target = JSApiResolver.getApiObj(namespace, name);
            if (target instanceof AbstractApiHandler) {
                ((AbstractApiHandler) target).setHybridContext(hybridContext);
            }
        }
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(Object retValue) {
                answer(callback, retValue);
            }
        };
        if (target == null) {
            fail(callback, "no such method: " + key);
            return;
        }
        try {
            target.getClass().getMethod(name, Object.class, CompletionHandler.class).invoke(target, data, handler);
        } catch (Exception e) {
            e.printStackTrace();
            fail(callback, "bridge call failed: " + key);
        }
    }

    private void fail(String callback, String message) {
        ResponseItem item = new ResponseItem();
        item.errcode = AbstractApiHandler.FAIL;
        item.errmsg = item.msg = message;
        answer(callback, item);
    }

    private void answer(String callback, Object retValue) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        String function = "window[" + JSONObject.quote(callback) + "]";
        evaluateOnMain(function + "&&" + function + "(" + GSON.toJson(retValue) + ")");
    }

    /**
     * The object page JavaScript sees as window._qbridge.
     */
    public class JavascriptBridge {
        @JavascriptInterface
        public void call(String method, String args) throws JSONException {
            int dot = method.lastIndexOf('.');
            final String namespace = dot < 0 ? "" : method.substring(0, dot);
            final String name = method.substring(dot + 1);
            JSONObject json = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
            final Object data = json.opt("data");
            final String callback = json.optString("callback", null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(namespace, name, data, callback);
                }
            });
        }
    }
}
