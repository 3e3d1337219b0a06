/*
 * Holds the WebView that a hybrid page runs in and derives the Context and the Activity from it on
 * request. getActivity calls getContext, which reads the WebView's context, so both return null
 * until a non-null view has been set. Each accessor first gives the static sMethodTrampoline a
 * chance to supply the result.
 */
package com.norvarel.qu.open.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class HybridContext {

    public static MethodTrampoline sMethodTrampoline;
    /**
     * Public as well as reachable through setWebView; the getters read it on every call, so a
     * later change is seen at once.
     */
    public WebView mWebView;

    public HybridContext() {
    }

    public Activity getActivity() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5357, this, new Object[]{}, Activity.class);
            if (result.handled && !result.callOriginal) {
                return (Activity) result.value;
            }
        }

        Context context = this.getContext();
        // Returns null when the WebView's context is not itself an Activity, such as an
        // application context or a wrapper around one.
        return context != null && context instanceof Activity ? (Activity) context : null;
    }

    public Context getContext() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5358, this, new Object[]{}, Context.class);
            if (result.handled && !result.callOriginal) {
                return (Context) result.value;
            }
        }

        return this.mWebView != null ? this.mWebView.getContext() : null;
    }

    public WebView getWebView() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5359, this, new Object[]{}, WebView.class);
            if (result.handled && !result.callOriginal) {
                return (WebView) result.value;
            }
        }

        return this.mWebView;
    }

    public void setWebView(WebView webView) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5360, this, new Object[]{webView}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        this.mWebView = webView;
    }

}
