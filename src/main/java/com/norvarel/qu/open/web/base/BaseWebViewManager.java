package com.norvarel.qu.open.web.base;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a BaseWebView (settings, user agent) and follows its state for it.
 */
public class BaseWebViewManager {

    protected WebView webView;

    /**
     * While false, BaseWebView swallows move events so the page does not scroll.
     */
    public boolean canScroll = true;

    public void init(BaseWebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        initUserAgent();
    }

    /**
     * Hook for the subclass that adds to the user agent.
     */
    public void initUserAgent() {
    }

    public WebView getWebView() {
        return webView;
    }

    public void onWindowVisibilityChanged(int visibility) {
    }

    /**
     * Pauses the page while the view is hidden and resumes it when it shows again.
     */
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    public void onDetachedFromWindow() {
    }

    public String getOriginUrl() {
        return webView.getOriginalUrl();
    }

    /**
     * Goes one page back; false when there is no page to go back to.
     */
    public boolean goBackPage() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void recycle() {
        webView.stopLoading();
        webView.destroy();
    }
}
