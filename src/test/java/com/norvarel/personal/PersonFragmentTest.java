/*
 * Drives the "我" tab of MainActivity under Robolectric against the test backend. Each test signs
 * in a fresh server user, stores its token, starts MainActivity and waits for the cold start's
 * coin reward before opening the tab. The tests check that the tab shows profile and coin figures,
 * refreshes on pull, sends taps to web pages or SettingActivity, makes no new user-centre request
 * after logout, and dots only one settings menu row during a pending upgrade. The helpers turn the
 * main looper after taps and read the started-activity queue, so each assertion sees what the
 * previous tap posted.
 */
package com.norvarel.personal;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.personal.setting.SettingActivity;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.upgrade.UpgradeStickyEvents;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.view.BaseRefreshLayout;
import com.norvarel.seafood.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The "我" tab, opened by its click in MainActivity, logged in against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    private BackendServer server;
    private BackendServer.User user;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = TestBackend.get();
        // The nanoTime suffix gives each test's sign-in its own name on the shared backend.
        user = server.signIn("my-" + System.nanoTime());
        user.addCoins(120);
        // 600 seconds of reading today is 10 minutes, which is why the read-time assertion below
        // only checks that the text starts with "10".
        user.state.put("read_seconds_" + BackendServer.today(), 600L);
        // The token must be stored before MainActivity is built so the activity starts logged in.
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EventPoster.postTaskEvent();                                    // the start page ends
        // The 120 coins added above plus the 10-coin reward make 130. Waiting for that keeps every
        // later coin assertion from racing the reward request.
        await(() -> user.coins == 130);                                 // the cold start's daily 10 coins
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void theTabShowsTheUserAndCoinsRefreshesOnPullAndOpensItsPages() {
        View tab = showTab();
        // The invite code is "SF" followed by memberId. Once it shows, the user-centre data has
        // arrived, so the plain asserts after it are safe.
        await(() -> text(tab, R.id.tv_invite_code).endsWith("SF" + user.memberId));
        assertEquals(user.nickname, text(tab, R.id.tv_person_name));
        assertTrue(text(tab, R.id.tv_read_time).startsWith("10"));
        // Each coin figure is the number followed by a newline and its label. Matching "130\n"
        // keeps a value such as 1300 from passing.
        await(() -> text(tab, R.id.tv_all_gold).startsWith("130\n"));
        assertTrue(text(tab, R.id.tv_today_gold).startsWith("130\n"));
        ViewGroup tiles = tab.findViewById(R.id.ll_person_importance);
        assertEquals(3, tiles.getChildCount());
        assertEquals("邀请好友", text(tiles.getChildAt(0), R.id.tv_type));
        RecyclerView menu = tab.findViewById(R.id.rcy_person);
        assertEquals(3, menu.getAdapter().getItemCount());

        // The server balance moves from 130 to 160 before the pull. Only a fresh fetch triggered
        // by autoRefresh can show 160.
        user.addCoins(30);
        ((BaseRefreshLayout) tab.findViewById(R.id.refresh_person)).autoRefresh();
        await(() -> text(tab, R.id.tv_all_gold).startsWith("160\n"));

        click(tab.findViewById(R.id.tv_all_gold));
        assertTrue(openedUrl().endsWith("coin_log.html"));
        click(tab.findViewById(R.id.tv_today_gold));
        assertTrue(openedUrl().endsWith("coin_log.html"));
        click(tab.findViewById(R.id.tv_invite_friend));
        assertTrue(openedUrl().endsWith("invite.html?code=SF" + user.memberId));
        click(tab.findViewById(R.id.tv_withdraw));
        assertTrue(openedUrl().endsWith("withdraw.html"));
        click(tiles.getChildAt(1));
        assertTrue(openedUrl().endsWith("index.html?entry=1"));
        click(tab.findViewById(R.id.img_setting));
        // Settings is a native screen, so it is matched by component class rather than by URL.
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void afterLogoutTheTabAsksTheServerForNothing() throws Exception {
        View tab = showTab();
        await(() -> text(tab, R.id.tv_all_gold).startsWith("130\n"));
        LoginUtils.logout();
        EventBus.getDefault().post(new LoginEvent(2));                 // MainActivity leaves the tab
        // The stored Request object is captured so that assertSame can prove no newer user-centre
        // request was recorded after logout.
        BackendServer.Request before = server.lastRequest("/v2/user_center/index");
        main.pause().resume();                                          // the hidden tab resumes with its page
        // The pause gives any background request time to reach the server before the looper runs
        // its callbacks.
        Thread.sleep(300);
        idle();
        assertSame(before, server.lastRequest("/v2/user_center/index"));
    }

    @Test
    public void aPendingUpgradeDotsSettingNotHelp() {
        await(UpgradeStickyEvents::isEnabled);                          // the start's check found a newer release
        View tab = showTab();
        RecyclerView menu = tab.findViewById(R.id.rcy_person);
        // An adapter count of 3 does not mean rows are laid out. The idle that follows lets the
        // RecyclerView bind its children before getChildAt.
        await(() -> menu.getAdapter().getItemCount() == 3);
        idle();
        assertEquals(View.INVISIBLE, menu.getChildAt(0).findViewById(R.id.view_dot).getVisibility());
        // With an upgrade pending, the third row's dot shows and the first row's stays invisible.
        assertEquals(View.VISIBLE, menu.getChildAt(2).findViewById(R.id.view_dot).getVisibility());
    }

    private View showTab() {
        click(main.get().findViewById(R.id.main_bottom_tab_my));
        // Intents queued by switching tabs are dropped here, so next() in each test returns only
        // what later taps started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main.get().findViewById(R.id.fl_home_content);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String openedUrl() {                                       // less the H5 version that WebLauncher appends
        String url = next().getStringExtra(Const.WEBVIEW_URL);
        // Cutting at indexOf minus one also drops the separator before the parameter, so
        // ".../withdraw.html?H5Version=x" becomes ".../withdraw.html". A URL without "H5Version="
        // makes indexOf return -1 and substring throw, which fails the test.
        return url.substring(0, url.indexOf("H5Version=") - 1);
    }

    /** A tap, then the main loop turns (the bindings take one tap per turn). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
