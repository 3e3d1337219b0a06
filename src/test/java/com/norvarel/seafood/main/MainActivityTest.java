/*
 * Starts MainActivity under Robolectric against the backend replacement and checks the start page,
 * the bottom tabs, target extras, popup urls, logout and the once-a-day refresh. Every screen is
 * opened through open, which records its controller so tearDown can destroy it. logIn stores a
 * fresh server user before a screen opens. Background replies are waited for with await, which
 * sleeps and idles the main looper in turns for up to 10 s; idle alone runs only work already
 * queued. One test registers the class on EventBus to collect pushed content ids.
 */
package com.norvarel.seafood.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.personal.PersonFragment;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.data.TextItem;
import com.norvarel.seafood.common.data.ToggleItem;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.startPage.GuideFragment;
import com.norvarel.seafood.startPage.SplashAdFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The main shell in the app as it starts, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private BackendServer server;
    private Application app;
    /**
     * Content ids received by onPushContent; it fills only while the test is registered on
     * EventBus.
     */
    private final List<String> pushedContent = new ArrayList<>();
    /**
     * Every controller opened by open, in order; tearDown walks it.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    /**
     * EventBus delivers each posted TextItem here while the test is registered, so the last entry
     * is the latest pushed id.
     */
    @Subscribe
    public void onPushContent(TextItem item) {
        pushedContent.add(item.pushContentId);
    }

    @Before
    public void setUp() {
        // The shared server whose lastRequest the tests read to see what the app sent.
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** A main screen left standing would still hear the next tests' events. */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> screen : screens) {
            // Steps each screen through pause, stop and destroy in lifecycle order.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Runs the whole setup (create through resume and visible) with intent, which is null for a
     * plain start.
     */
    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void loggedInTheSplashCoversTheTabsUntilItEndsThenTabsSwitchAndBackTwiceExits() {
        // Must come before open so the screen starts logged in and shows the splash start page
        // rather than the guide.
        logIn();
        MainActivity main = open(null);
        ViewGroup bar = main.findViewById(R.id.main_bottom_layout);
        assertEquals(3, bar.getChildCount());
        assertEquals("看视频", tabName(main, 0));
        assertEquals("抢钱", tabName(main, 1));
        assertEquals("我", tabName(main, 2));
        // The middle tab's own view is invisible, so the task tab is reached through
        // main_tab_task_img below.
        assertEquals(View.INVISIBLE, bar.getChildAt(1).getVisibility());
        assertTrue(selected(main, 0));

        // The start page covers the tabs, and back does nothing, until it ends.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_start_content) instanceof SplashAdFragment);
        // While the start page covers the tabs, back is ignored and the screen keeps running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The task event ends the start page; after idling, its frame is GONE and its fragment
        // removed.
        EventPoster.postTaskEvent();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.fl_start_content).getVisibility());
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fl_start_content));

        // The daily cold start and timer config run.
        await(() -> server.lastRequest("/v1/cold_start") != null && server.lastRequest("/v1/readtimer/start") != null);

        click(main.findViewById(R.id.main_tab_task_img));
        assertTrue(selected(main, 1));
        click(bar.getChildAt(2));
        assertTrue(selected(main, 2));
        assertTrue(shown(main) instanceof PersonFragment);
        click(bar.getChildAt(0));
        assertTrue(selected(main, 0));

        main.onBackPressed();
        // The first back only shows a toast whose first child carries the press-again hint; a
        // second back right after finishes the screen.
        assertEquals("再按一次退出程序", ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedOutTheGuideIsTheStartPageAndTheMyTabAsksForLogin() {
        MainActivity main = open(null);
        // Without logIn the start page is the guide fragment instead of the splash.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_start_content) instanceof GuideFragment);

        // A login event closes the guide start page.
        EventBus.getDefault().post(new LoginEvent(1));
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.fl_start_content).getVisibility());
        // Cleared so the next started activity is the one the tab click causes.
        shadowOf(app).clearNextStartedActivities();
        click(((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(2));
        assertEquals(JFLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The my tab stays unselected while logged out; tab 0 keeps the indicator.
        assertTrue(selected(main, 0));
    }

    @Test
    public void targetExtrasOpenTheirTabAndUrl() {
        logIn();
        // Registered only inside try/finally, so onPushContent collects ids for this test alone
        // and later tests are not subscribed.
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(app, MainActivity.class)
                    .putExtra("field_target_tab", "mine")
                    .putExtra("field_target_url", "https://h5.app.example/web/inapp/taskcenter/index.html");
            MainActivity main = open(intent);
            idle();
            assertTrue(selected(main, 2));
            assertEquals("https://h5.app.example/web/inapp/taskcenter/index.html",
                    stripVersion(nextUrl()));

            // A new intent naming the video tab and a content id selects tab 0 and delivers the id
            // as a TextItem.
            main.onNewIntent(new Intent().putExtra("field_target_tab", "video").putExtra("field_content_id", "v42"));
            idle();
            assertTrue(selected(main, 0));
            assertEquals("v42", pushedContent.get(pushedContent.size() - 1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aPopupUrlWaitsForTheStartPageAndLogoutLeavesTheMyTab() {
        logIn();
        MainActivity main = open(null);
        idle();
        shadowOf(app).clearNextStartedActivities();
        // A popup url posted while the start page is up opens nothing; it opens only after the
        // task event ends the start page.
        EventBus.getDefault().post(new ToggleItem(true, "https://h5.app.example/popup.html"));
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        EventPoster.postTaskEvent();
        idle();
        assertEquals("https://h5.app.example/popup.html", stripVersion(nextUrl()));

        click(((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(2));
        assertTrue(selected(main, 2));
        // logout clears the stored login, and the following login event makes the screen leave the
        // my tab for tab 0.
        LoginUtils.logout();
        EventBus.getDefault().post(new LoginEvent(2));
        idle();
        assertTrue(selected(main, 0));
    }

    @Test
    public void theDailyRefreshRunsOnceADay() {
        logIn();
        open(null);
        // The only screen opened in this test, kept to replay pause and resume.
        ActivityController<MainActivity> controller = screens.get(0);
        await(() -> server.lastRequest("/v1/cold_start") != null);
        BackendServer.Request first = server.lastRequest("/v1/cold_start");
        // The refresh stamps KEY_LAST_DAILY_REFRESH with a time above zero.
        assertTrue(PreferenceUtils.getLong(AppConstants.KEY_LAST_DAILY_REFRESH, 0) > 0);

        // Resumed the same day: no second refresh.
        controller.pause().resume();
        idle();
        sleep(300);
        // After 300 ms of sleep and idling, the last cold_start request is still the same object,
        // so no new one was sent.
        assertSame(first, server.lastRequest("/v1/cold_start"));

        // Resumed on a later day: refreshed again.
        PreferenceUtils.putLong(AppConstants.KEY_LAST_DAILY_REFRESH, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        controller.pause().resume();
        await(() -> server.lastRequest("/v1/cold_start") != first);
        assertNotSame(first, server.lastRequest("/v1/cold_start"));
    }

    private void logIn() {
        // A nanoTime suffix gives each call a unique user; the id and token then go both into
        // UserSession and under loginTokenKey.
        BackendServer.User user = server.signIn("main-" + System.nanoTime());
        UserModel model = new UserModel();
        model.setUserId(user.memberId);
        model.setToken(user.token);
        UserSession.saveUser(model);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
    }

    /**
     * Fails when nothing was started, otherwise returns the started intent's WEBVIEW_URL extra.
     */
    private String nextUrl() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next.getStringExtra(Const.WEBVIEW_URL);
    }

    /** WebLauncher appends the H5 version it was given by the cold start. */
    private static String stripVersion(String url) {
        int at = url.indexOf("H5Version=");
        // Cuts from the character before H5Version=, the joining ? or &, so a.html?H5Version=3
        // becomes a.html; a url without the suffix comes back whole.
        return at < 0 ? url : url.substring(0, at - 1);
    }

    private static String tabName(MainActivity main, int index) {
        View tab = ((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(index);
        return ((TextView) tab.findViewById(R.id.tv_tab_name)).getText().toString();
    }

    /**
     * A tab counts as selected when its tab_indicator is VISIBLE.
     */
    private static boolean selected(MainActivity main, int index) {
        View tab = ((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(index);
        return tab.findViewById(R.id.tab_indicator).getVisibility() == View.VISIBLE;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The first fragment in fl_home_content that is added and not hidden, or null when
            // there is none.
            if (fragment.getId() == R.id.fl_home_content && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static void click(View view) {
        // Clicks, then runs queued main-loop work so the tab change has been applied before the
        // asserts.
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            // Real sleep lets background threads progress before queued main work runs; an
            // interruption fails the test.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void await(BooleanSupplier done) {
        // Polls done about every 20 ms and throws timed out once 10 s of wall time have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }
}
