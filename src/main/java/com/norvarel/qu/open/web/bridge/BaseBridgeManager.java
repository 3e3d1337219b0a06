/*
 * Base for bridge managers: subclasses provide container and context wiring, cleanup, JS object
 * registration and event callbacks. The base class holds the web view and uses it to load URLs and
 * to resolve the hosting Activity.
 */
package com.norvarel.qu.open.web.bridge;

import android.app.Activity;

import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.bridge.model.AbsContainerAdapter;
import com.norvarel.qu.open.web.bridge.model.WebEvent;

/**
 * 所有Manager都需要继承自BaseBridgeManager
 *
 */
public abstract class BaseBridgeManager {

    /**
     * container
     */
    public abstract void setContainer(AbsContainerAdapter container);

    /**
     * set context
     */
    public abstract void setBridgeContext(AbstractApiHandler context);

    public abstract void recycle();

    /**
     * Register new js function
     */
    public abstract void addJavascriptObject();

    public abstract boolean callback(WebEvent event);

    protected BaseWebView webView;

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

    /**
     * setWebView must be called before this, because webView is dereferenced without a check.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Casts the view's context, so it assumes the view was created with an Activity; returns null
     * when no view is set.
     */
    public Activity getActivity() {
        if (webView != null)
            return (Activity) webView.getContext();
        else
            return null;
    }

    public BaseWebView getWebView() {
        return webView;
    }
}
