/*
 * WebChromeClient bound to a BaseWebViewManager that shows JavaScript alerts as toasts and keeps
 * the platform behaviour for title and progress updates. Each callback can be taken over by the
 * static sMethodTrampoline, which then decides the return value.
 */
package com.norvarel.qu.open.web.base;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Class Note: 包装的 Web ChromeClient
 *
 * @see WebChromeClient
 */
public class BaseWebChromeClientWrapper extends WebChromeClient {

    public static MethodTrampoline sMethodTrampoline;
    protected BaseWebViewManager wm;
    protected Context context;

    public BaseWebChromeClientWrapper(BaseWebViewManager wm) {
        this.wm = wm;
        // The context is read once, from the manager's WebView, when the client is built, so the
        // manager must already hold its view at that point.
        this.context = wm.getWebView().getContext();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(1, 5363, this, new Object[]{webView, url, message, result}, boolean.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (Boolean) trampolineResult.value;
            }
        }

        // Confirming the result and returning true tells WebView the alert is handled, so no
        // dialog appears and the page's script resumes at once.
        ToastUtils.showToast(message);
        result.confirm();
        return true;
    }


    @Override
    public void onReceivedTitle(WebView webView, String title) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(1, 5364, this, new Object[]{webView, title}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }

        // The title gets only the default handling here.
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(1, 5365, this, new Object[]{view, newProgress}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }

        // Progress likewise gets only the default handling.
        super.onProgressChanged(view, newProgress);
    }
}
