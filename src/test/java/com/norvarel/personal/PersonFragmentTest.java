package com.norvarel.personal;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.personal.setting.SettingActivity;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.base.HostActivity;
import com.norvarel.seafood.common.page.ActivityFragmentFactory;
import com.norvarel.seafood.common.upgrade.UpgradeStickyEvents;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.view.BaseRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;
import backend.TestBackend;

/**
 * The "我" tab as MainActivity gets it (ActivityFragmentFactory), logged in against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    private BackendServer server;
    private BackendServer.User user;
    private HostActivity host;

    @Before
    public void setUp() {
        server = TestBackend.get();
        user = server.signIn("my-" + System.nanoTime());
        user.addCoins(120);
        user.state.put("read_seconds_" + BackendServer.today(), 600L);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        UpgradeStickyEvents.postStickyState(false);
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void theTabShowsTheUserAndCoinsRefreshesOnPullAndOpensItsPages() {
        View tab = showTab();
        await(() -> text(tab, R.id.tv_invite_code).endsWith("SF" + user.memberId));
        assertEquals(user.nickname, text(tab, R.id.tv_person_name));
        assertTrue(text(tab, R.id.tv_read_time).startsWith("10"));
        await(() -> text(tab, R.id.tv_all_gold).startsWith("120\n"));
        assertTrue(text(tab, R.id.tv_today_gold).startsWith("120\n"));
        ViewGroup tiles = tab.findViewById(R.id.ll_person_importance);
        assertEquals(3, tiles.getChildCount());
        assertEquals("邀请好友", text(tiles.getChildAt(0), R.id.tv_type));
        RecyclerView menu = tab.findViewById(R.id.rcy_person);
        assertEquals(3, menu.getAdapter().getItemCount());

        user.addCoins(30);
        BaseRefreshLayout refresh = tab.findViewById(R.id.refresh_person);
        refresh.autoRefresh();
        await(() -> text(tab, R.id.tv_all_gold).startsWith("150\n"));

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
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheTabAsksTheServerForNothing() {
        PreferenceUtils.putString(LoginUtils.loginTokenKey, "");
        BackendServer.Request before = server.lastRequest("/v2/user_center/index");
        View tab = showTab();
        ((BaseRefreshLayout) tab.findViewById(R.id.refresh_person)).autoRefresh();
        sleep(300);
        idle();
        assertSame(before, server.lastRequest("/v2/user_center/index"));
        assertEquals("", text(tab, R.id.tv_all_gold));
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rcy_person)).getAdapter().getItemCount());
    }

    @Test
    public void aPendingUpgradeDotsSettingNotHelp() {
        UpgradeStickyEvents.postStickyState(true);
        View tab = showTab();
        RecyclerView menu = tab.findViewById(R.id.rcy_person);
        await(() -> menu.getAdapter().getItemCount() == 3);
        idle();
        assertEquals(View.INVISIBLE, menu.getChildAt(0).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.VISIBLE, menu.getChildAt(2).findViewById(R.id.view_dot).getVisibility());
    }

    private View showTab() {
        Fragment tab = ServiceManager.getService(ActivityFragmentFactory.class).createFragment(host);
        assertNotNull(tab);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab.getView();
    }

    private Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf((Activity) host).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    private String openedUrl() {
        return next().getStringExtra(Const.WEBVIEW_URL);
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

    private static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
