/*
 * Drives the guide activity in Robolectric against the backend replacement. One test reaches the
 * screen through the Router, polls the main looper until the reward amount is filled in, and
 * checks that tapping withdraw starts the login activity. The other test creates the screen with
 * no active network, restores the network, opens the packet, and polls until the top panel turns
 * invisible. Both polls sleep in real time between looper runs, so work finishing on other threads
 * can post its results. After 500 rounds they stop and leave the final assert to fail.
 */
package com.norvarel.seafood.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.seafood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.TestBackend;

/**
 * The older guide screen (seafood://app/activity/guide): the reward from the server, withdraw asks for login (the
 * authorised login needs the maker's host app, which is not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void showsTheRewardAndWithdrawAsksForLogin() throws Exception {
        // Called before the screen opens so the backend replacement is ready when the screen asks
        // for the reward.
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // The router starts an activity rather than returning one, so the started intent is read
        // back from the application's shadow and passed to buildActivity with its extras.
        Router.build("seafood://app/activity/guide").go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        TextView amount = guide.findViewById(R.id.packet_amount);
        // Up to 500 rounds of 20 ms sleep, about 10 s in all, and the loop stops as soon as the
        // amount text is not empty.
        for (int i = 0; i < 500 && amount.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0.30", amount.getText().toString());

        guide.findViewById(R.id.withDrawText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JFLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPacketOpenedOnceTheNetworkIsBackPlaysTheCoinAndThePanelsGo() throws Exception {
        TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept before it is cleared, so it can be put back once the
        // screen has been created offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);          // the page opens offline
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Restored after setup, so the click below happens while the network is back.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        guide.findViewById(R.id.open_red_packet).performClick();
        View top = guide.findViewById(R.id.top);
        // idleFor also moves the looper clock 100 ms each round, so delayed animation steps run;
        // the panels count as gone only when their visibility is INVISIBLE.
        for (int i = 0; i < 500 && top.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.INVISIBLE, top.getVisibility());
    }
}
