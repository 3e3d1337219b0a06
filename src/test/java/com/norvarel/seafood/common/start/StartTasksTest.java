/*
 * Runs two start tasks against the shared TestBackend with a signed-in user and waits for their
 * callbacks. The test registers on the default EventBus for each test to collect every ToggleItem
 * posted, and unregisters in tearDown. ColdStartTask gets a user with 30 coins, last active eight
 * days ago. It must report 30 back, post one enabled popup with the task-center URL and store H5
 * version "1". TimerConfigTask must report day 1.
 */
package com.norvarel.seafood.common.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.seafood.common.data.ToggleItem;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTasksTest {
    private BackendServer server;
    private BackendServer.User user;
    /**
     * ToggleItems in arrival order; each test instance starts with an empty list.
     */
    private final List<ToggleItem> popups = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        user = server.signIn("13800000001");
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPopup(ToggleItem item) {
        popups.add(item);
    }

    @Test
    public void coldStartPostsThePopupRefundsAReturningUserAndStoresTheH5Version() throws Exception {
        user.coins = 30;
        // Eight days before now, the returning-user case that the refund of 30 coins depends on.
        user.state.put("last_active", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        String[] backCoin = new String[1];
        // run() is called directly on the test thread; the callback fires later, and await polls
        // for it.
        new ColdStartTask(coins -> backCoin[0] = coins).run();

        await(() -> backCoin[0] != null);
        assertEquals("30", backCoin[0]);
        assertEquals(1, popups.size());
        assertTrue(popups.get(0).enabled);
        assertEquals("https://h5.app.example/web/inapp/taskcenter/index.html", popups.get(0).label);
        assertEquals("1", PreferenceUtils.getString("key_h5_url_version", ""));
    }

    @Test
    public void timerConfigReportsTheDoubleRewardDay() throws Exception {
        // -1 marks "not reported yet", since a real day is expected to be 1.
        int[] day = {-1};
        new TimerConfigTask(d -> day[0] = d).run();
        await(() -> day[0] != -1);
        assertEquals(1, day[0]);
    }

    /**
     * Polls every 20 ms and idles the main looper between checks so posted callbacks run; fails
     * after ten seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
