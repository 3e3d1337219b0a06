/*
 * Ties a BaseWebView to this package's wrappers. init installs a WebChromeClientWrapper and a
 * WebClientWrapper, both built around the inherited wm manager. getBridgeManager lazily creates a
 * BridgeManager and adds its JavaScript objects. Each method first defers to sMethodTrampoline
 * when set, returning its value if the result is handled and not passThrough. Because init goes
 * through the getters, a subclass overriding them changes what gets installed.
 */
package com.norvarel.qu.open;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.basic.BridgeManager;
import com.norvarel.qu.open.basic.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebViewManager;
import com.norvarel.qu.open.web.base.BaseWebChromeClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.base.BaseWebViewClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * if you need are your custom Webview,you should inherit Qwebview in your own custom webview,
 * and init webview js_interface,webchrome_client,webview_client etc.
 */
public class QWebView extends BaseWebView {

    public static MethodTrampoline sMethodTrampoline;
    @Override
    public void init(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4751, this, new Object[]{context}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // Calls the overridable getters rather than constructing clients here; each call produces
        // a fresh wrapper.
        setWebChromeClient(getWebChromeClient());
        setWebViewClient(getWebViewClient());
    }

    public QWebView(Context context) {
        super(context);
    }

    public QWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseWebChromeClientWrapper getWebChromeClient() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4752, this, new Object[]{}, BaseWebChromeClientWrapper.class);
            if (result.handled && !result.passThrough) {
                return (BaseWebChromeClientWrapper) result.value;
            }
        }

        // Built on the inherited wm field as it stands at call time, so a null wm is passed into
        // the wrapper as null.
        return new WebChromeClientWrapper(wm);
    }

    @Override
    public BaseWebViewClientWrapper getWebViewClient() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4753, this, new Object[]{}, BaseWebViewClientWrapper.class);
            if (result.handled && !result.passThrough) {
                return (BaseWebViewClientWrapper) result.value;
            }
        }

        return new WebClientWrapper(wm);
    }

    @Override
    public BaseWebViewManager getWebManager() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4754, this, new Object[]{}, BaseWebViewManager.class);
            if (result.handled && !result.passThrough) {
                return (BaseWebViewManager) result.value;
            }
        }

        // A null wm yields a new WebViewManager on every call. It is not stored in wm, so repeated
        // calls return different managers.
        if (wm == null) {
            return new WebViewManager();
        } else {
            return wm;
        }
    }

    @Override
    public BaseBridgeManager getBridgeManager() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4755, this, new Object[]{}, BaseBridgeManager.class);
            if (result.handled && !result.passThrough) {
                return (BaseBridgeManager) result.value;
            }
        }

        // Unlike getWebManager, the new BridgeManager is stored in bm, so later calls reuse it.
        if (bm == null) {
            bm = new BridgeManager();
        }

        // Runs on every call, not only on creation, so each getBridgeManager call adds the
        // JavaScript objects again.
        bm.addJavascriptObject();

        return bm;
    }
}
