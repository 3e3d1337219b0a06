/*
 * Test screen that shows one QWebView and loads whatever URL the launching intent carries.
 * onCreate sets the layout, finds the web view, turns on web contents debugging and loads the
 * page. A static sMethodTrampoline can take over onCreate before any of that runs.
 */
package com.norvarel.qu.open.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QWebView;
import com.norvarel.qu.open.R;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class WebActivity
        extends AppCompatActivity {
    public static MethodTrampoline sMethodTrampoline;

    protected void onCreate(Bundle savedInstanceState) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(4, 5285, this, new Object[]{savedInstanceState}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup finds no view.
        setContentView(R.layout.q_activity_web);
        QWebView webView = (QWebView) findViewById(R.id.d_webview);
        // Called on the class rather than the instance, so it is a static setting and not tied to
        // this view.
        QWebView.setWebContentsDebuggingEnabled(true);
        // The Const.WEBVIEW_URL intent extra is the only input that chooses the page.
        webView.loadUrl(getIntent().getStringExtra(Const.WEBVIEW_URL));
    }
}
