/*
 * Tests the task tab of MainActivity opened as a push would open it, checking the tab's WebView
 * through Robolectric's shadow. setUp stores the H5 version preference, builds and resumes the
 * activity with the push extras, then drains the main looper so the extras take effect. tearDown
 * pauses, stops and destroys it. The tests cover which URL the tab loads and reloads, the
 * page-finished and resume calls into the page, and how the WebViewClient treats pay-app links.
 */
package com.norvarel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.main.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.TestBackend;

/** The task tab as a push opens it: MainActivity with the extras field_target_tab=task and field_news_from=push. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    /**
     * The H5Version query value matches the version stored in setUp.
     */
    private static final String PAGE = "https://h5.app.example/web/inapp/taskcenter/index.html?H5Version=7";

    private ActivityController<MainActivity> main;
    private WebView web;

    @Before
    public void setUp() {
        PreferenceUtils.putString("key_h5_url_version", "7");        // as an earlier cold start left it
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("field_target_tab", "task").putExtra("field_news_from", "push");
        main = Robolectric.buildActivity(MainActivity.class, push).setup();
        shadowOf(Looper.getMainLooper()).idle();                     // MainActivity reads its extras when idle
        web = main.get().findViewById(R.id.web_task);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void theTabLoadsTheTaskCentreAndReloadsOnPullAndOnLogin() {
        // getLastLoadedUrl reports the latest loadUrl call, so the tab must have loaded the page
        // on start.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // Loading a blank page first means the next assertion only passes if the refresh loads the
        // page again.
        web.loadUrl("about:blank");
        ((SmartRefreshLayout) main.get().findViewById(R.id.refresh_task)).autoRefresh();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("about:blank");
        // The assertion follows the post directly, so the reload must happen while the login event
        // is delivered.
        EventBus.getDefault().post(new LoginEvent(1));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theFirstFinishedPageTellsTheAdModuleOnceAndThePageHearsWhereItCameFrom() {
        // onPageFinished is called twice to check that only the first finished page tells the ad
        // module.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, PAGE);
        client.onPageFinished(web, PAGE);
        shadowOf(Looper.getMainLooper()).idle();                     // the ad module's preload
        // The tracker's events reach the backend when posted; the await polls until a preload
        // shows up, and the count must then be exactly one.
        DataTracker.get().post();
        Await.await(() -> preloads() > 0);
        assertEquals(1, preloads());

        main.pause().resume();                                       // back on the page: pageFrom, then its state
        // Tasks run one at a time and the loop stops at the first evaluated script that mentions
        // pageFrom, since later tasks evaluate the page's state and would replace the last
        // evaluated script.
        while (!shadowOf(Looper.getMainLooper()).isIdle()
                && !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("pageFrom")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The push origin from the intent extras is passed to the page's pageFrom function,
        // guarded so nothing fails when the page does not define it.
        assertEquals("window[\"pageFrom\"]&&window[\"pageFrom\"].apply(null,[\"push\"])",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The ad module's preloads that reached the tracker: its request_sdk events without a page_from. */
    private static int preloads() {
        // Counts empty page_from entries in the tracked text: split with limit -1 keeps trailing
        // empty pieces, so for "a X b X" the 3 pieces give 2 matches even when one ends the
        // string.
        return TestBackend.tracked().toString().split("\"page_from\":\"\"", -1).length - 1;
    }

    @Test
    public void payLinksGoToTheOutsideAppOrToastWhenItIsMissing() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // With checkActivities on, starting an activity nothing resolves throws, so an unhandled
        // pay link exercises the app's missing-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // No app handles the first pay link, so the client returns false and shows a toast instead
        // of starting anything.
        assertFalse(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, web.getVisibility());            // the page stays, as no app took the link

        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp?appId=1"));
        // A resolve entry for this exact intent makes the package manager report an app for the
        // second pay link, so the client starts it and returns true.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        assertTrue(client.shouldOverrideUrlLoading(web, alipay.getDataString()));
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the same URI the page asked for.
        assertEquals(alipay.getData(), shadowOf(main.get()).getNextStartedActivity().getData());
        main.pause().resume();                                       // back from the pay app: the page shows again
        assertEquals(View.VISIBLE, web.getVisibility());
        // Ordinary https links are not overridden and stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.app.example/web/inapp/taskcenter/detail.html"));
    }
}
