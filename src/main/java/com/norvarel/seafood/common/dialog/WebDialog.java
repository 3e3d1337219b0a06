/*
 * An AlertDialogBuilder whose content view is a new WebView, which starts loading the url when the
 * builder is constructed, before any dialog shows.
 */
package com.norvarel.seafood.common.dialog;

import android.content.Context;
import android.webkit.WebView;

import com.norvarel.framework.ui.dialog.AlertDialogBuilder;

/**
 * An AlertDialogBuilder whose content is a web page.
 */
public class WebDialog extends AlertDialogBuilder {

    public WebDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
