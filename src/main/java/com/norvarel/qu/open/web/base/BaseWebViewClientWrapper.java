package com.norvarel.qu.open.web.base;

import android.webkit.WebViewClient;

/**
 * Base WebViewClient of the hybrid pages.
 */
public abstract class BaseWebViewClientWrapper extends WebViewClient {

    protected BaseWebViewManager wm;

    /**
     * True when the page is shown from the cache; the page then gets "fromcache=1" in its URL.
     */
    protected boolean isFromCache;

    public BaseWebViewClientWrapper(BaseWebViewManager wm) {
        this.wm = wm;
    }

    public abstract BaseUrlParams parseRequestParams(String url);

    protected abstract BaseUrlParams getRequestParams();

    public String injectUrl(String url) {
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? "&" : "?") + "fromcache=1" + fragment;
    }
}
