/*
 * Tests QWebViewActivity under Robolectric. open() builds the activity from a URL and mode extra
 * and turns the main looper. The tests check that mode 1 loads the URL with a toolbar showing
 * title and progress, and that mode 2, opened through the page's openWebView call, hides the
 * toolbar and runs full screen. They also check that back steps through the history before
 * finishing, and that an alipays link is handed to an outside app.
 */
package com.norvarel.qu.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.qu.open.ui.toolbar.QToolBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class QWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // An empty anonymous bridge is enough here. startQApp clears QApp's init flag so this
        // bridge is used for the test.
        PageSide.startQApp(new IH5LocaleBridge() {
        });
    }

    private QWebViewActivity open(String url, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, url);
        intent.putExtra(Const.WEBVIEW_MODE, mode);
        QWebViewActivity activity = Robolectric.buildActivity(QWebViewActivity.class, intent).setup().get();
        // The page load may be posted, so the looper is turned before the test reads the last
        // loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensTheUrlWithToolbarTitleAndProgress() {
        QWebViewActivity activity = open("https://h5.example/task/index.html", 1);
        QWebView webView = activity.findViewById(R.id.q_web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://h5.example/task/index.html", shadow.getLastLoadedUrl());
        // Mode 1 keeps the toolbar visible.
        assertEquals(View.VISIBLE, activity.getToolBar().getVisibility());

        // Calling the chrome client directly plays the page's events. The title must reach the
        // toolbar's tv_title and the progress value the progress bar.
        shadow.getWebChromeClient().onReceivedTitle(webView, "Task centre");
        shadow.getWebChromeClient().onProgressChanged(webView, 60);

        assertEquals("Task centre", ((TextView) activity.getToolBar().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.pb_web_progress)).getProgress());
    }

    @Test
    public void modeTwoIsFullScreenWithoutToolbar() throws Exception {
        // a page opens a mode 2 page (openWebView also asks for the status bar tint)
        QWebViewActivity opener = open("https://h5.example/task/index.html", 1);
        // The mode 2 page is opened from a mode 1 page's bridge call, so the app's own code builds
        // the intent checked below.
        PageSide.call((QWebView) opener.findViewById(R.id.q_web_view), "openWebView", "{\"url\":\"https://h5.example/a.html\",\"mode\":2}");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        QWebViewActivity activity = Robolectric.buildActivity(QWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        QToolBar toolBar = activity.getToolBar();
        assertEquals(View.GONE, toolBar.getVisibility());
        // FLAG_FULLSCREEN is a bit in the window flags, so it is tested with a mask rather than by
        // equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        QWebViewActivity activity = open("https://h5.example/a.html", 1);
        WebView webView = activity.findViewById(R.id.q_web_view);
        shadowOf(webView).pushEntryToHistory("https://h5.example/a.html");
        // Two history entries make the first back go to a.html. The second back, with no earlier
        // entry left, finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://h5.example/b.html");

        activity.getToolBar().findViewById(R.id.btn_back).performClick();
        assertEquals("https://h5.example/a.html", webView.getUrl());
        assertFalse(activity.isFinishing());

        activity.getToolBar().findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLinksGoToTheOutsideApp() {
        QWebViewActivity activity = open("https://h5.example/pay.html", 1);
        WebView webView = activity.findViewById(R.id.q_web_view);

        // Returning true means the WebView does not load the alipays URL itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?x=1"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startapp?x=1", started.getDataString());
        // The page hands the link to an ACTION_VIEW intent carrying the same URL, then closes.
        assertTrue(activity.isFinishing());
    }
}
