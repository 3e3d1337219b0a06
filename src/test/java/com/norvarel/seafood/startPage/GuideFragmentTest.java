/*
 * Tests the new-user red packet fragment by mounting it through the router inside an activity and
 * driving it against the test backend. Each test builds its own host with host(), which commits
 * the fragment synchronously and drains the main looper so the first round of posted work has run.
 * The shared await helper then polls for results that arrive later from the backend. The first
 * test follows the packet from the permission prompt through the reward display and opening to the
 * withdraw tap. The second feeds login errors to LoginHelper and checks which device states lead
 * to the silent login.
 */
package com.norvarel.seafood.startPage;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.personal.setting.AboutUsActivity;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.qbase.login.LoginHelper;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The new user's red packet (seafood://app/fragment/home/guide) against the backend replacement
 * (/v1/userguide/newer_welfare: 0.30 yuan, +3000 coins, one grabber per known user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideFragmentTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // TestBackend.get() supplies the backend that the app's requests reach, and the second
        // test reads requests recorded there through lastRequest.
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsTheRewardCountsGrabbersOpensThePacketAndWithdrawAsksForLogin() throws Exception {
        FragmentActivity host = host();
        // Robolectric records the last permission request; containsAll keeps the check independent
        // of order and of any extra permissions requested alongside these three.
        List<String> asked = Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        TextView amount = host.findViewById(R.id.packet_amount);
        // The amount comes from the backend answer, so it is polled instead of read right after
        // setup.
        await(() -> "0.30".contentEquals(amount.getText()));
        assertEquals("+3000", text(host, R.id.tv_newer_task_coin));
        String grabbers = text(host, R.id.person);
        // The grabber line is read once, then more than a second passes before the await, which
        // only succeeds when the text differs from that first reading.
        Thread.sleep(1200);
        await(() -> !grabbers.equals(text(host, R.id.person)));
        assertTrue(text(host, R.id.person).matches("已有\\d+人领取"));

        View packet = host.findViewById(R.id.open_red_packet);
        View coin = host.findViewById(R.id.coin_rotate);
        // The click is retried on each poll until the rotating coin shows, so an early click that
        // changes nothing does not fail the test.
        await(() -> {
            packet.performClick();
            return coin.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, packet.getVisibility());

        // Clearing first makes sure the activity checked below was started by the withdraw tap and
        // not by earlier setup.
        shadowOf(app).clearNextStartedActivities();
        host.findViewById(R.id.withDrawText).performClick();
        idle();
        assertEquals(JFLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoginRunsTheSilentLoginOnce() throws Exception {
        FragmentActivity host = host();
        // A device that gives no phone number sends nothing and stays logged out.
        LoginHelper.onLoginError("fast_login", -1, "failed");
        // The real sleep gives background work started by the error time to post back before the
        // looper is drained.
        Thread.sleep(300);
        idle();
        // A null from lastRequest means no fast-login request reached the backend.
        assertNull(server.lastRequest("/v1/login/fast"));
        assertFalse(UserSession.isLogin());
        // Nor does one that denies reading the phone state.
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        // A number is now present, so the denied permission is the only thing left that can stop
        // the request.
        telephony.setLine1Number("13700000000");
        telephony.setReadPhoneStatePermission(false);
        LoginHelper.onLoginError("fast_login", -1, "failed");
        idle();
        assertNull(server.lastRequest("/v1/login/fast"));
        assertFalse(UserSession.isLogin());

        // With both a number and the permission, the same error now leads to the silent login,
        // whose end is seen through the preference flag before the session is checked.
        telephony.setReadPhoneStatePermission(true);
        LoginHelper.onLoginError("fast_login", -1, "failed");
        await(() -> PreferenceUtils.getBoolean(AppConstants.silentLoginKey, false));
        assertTrue(UserSession.isLogin());
        assertNotEquals("", UserSession.getToken());

        // Withdraw now opens the login page of the silently logged-in user.
        shadowOf(app).clearNextStartedActivities();
        host.findViewById(R.id.withDrawText).performClick();
        idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(JFLoginActivity.class.getName(), login.getComponent().getClassName());
        // Besides the page that opens, the login way chosen for it is checked.
        assertEquals("qttlogin", LoginUiHelper.getTargetLoginWay());
    }

    private static String text(FragmentActivity host, int id) {
        // The cast is unchecked: a wrong id or a view that is not a TextView fails the test with
        // an exception.
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static FragmentActivity host() {
        // setup() takes the container activity through create, start and resume before the
        // fragment is added.
        FragmentActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Fragment guide = (Fragment) Router.build("seafood://app/fragment/home/guide").getFragment(host);
        // commitNow runs the transaction synchronously, so the fragment's views exist as soon as
        // host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        idle();
        return host;
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
