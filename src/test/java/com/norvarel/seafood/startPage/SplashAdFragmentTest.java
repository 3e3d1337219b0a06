/*
 * Tests the splash ad fragment by mounting it through the router in an activity and watching its
 * countdown label, its clicks and the ad model it caches in preferences for the next start.
 * Finishing is counted through EventBus: the test registers itself before each test and
 * unregisters after, and each TaskEvent adds one to a counter. The first start in a test shows the
 * default ad, and a later start in the same test uses the ad fetched from the backend during the
 * first.
 */
package com.norvarel.seafood.startPage;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.personal.setting.AboutUsActivity;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import backend.TestBackend;

/**
 * The splash ad page (seafood://app/fragment/splash) against the backend replacement, which serves the next ad
 * (/v1/home_adv: 3 seconds, full screen) and the images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdFragmentTest {
    /**
     * Number of TaskEvents received; JUnit creates a new instance for each test method, so it
     * starts at zero in every test.
     */
    private int finished;

    @Subscribe
    public void onFinished(EventPoster.TaskEvent event) {
        finished++;
    }

    @Before
    public void setUp() {
        TestBackend.get();
        // Registration lets onFinished receive events, and tearDown removes it so instances from
        // earlier tests are not left on the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theDefaultAdCountsDownThenLeavesAndTheNextAdIsFetchedForTheNextStart() {
        FragmentActivity host = host();
        TextView skip = host.findViewById(R.id.tv_jump_splash_ad);
        await(() -> skip.getVisibility() == View.VISIBLE);
        // The default ad counts down from five seconds and shows its bottom strip.
        assertEquals("跳过 5s", skip.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.fl_splash_ad_bottom).getVisibility());
        // idleFor moves the looper clock, so one second of virtual time takes one second off the
        // label with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 4s", skip.getText().toString());
        assertEquals(0, finished);
        // Five more seconds reach zero, and the finished count must then be exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过 0s", skip.getText().toString());
        assertEquals(1, finished);

        // The next ad is fetched in the background and stored as a parcelable, so the test waits
        // until it can be read back.
        await(() -> cachedAd() != null);
        assertEquals(3, cachedAd().adCutdownTime);
        // A second start uses the cached ad: its three-second countdown shows on the label and its
        // bottom strip is hidden.
        FragmentActivity next = host();
        TextView nextSkip = next.findViewById(R.id.tv_jump_splash_ad);
        await(() -> nextSkip.getVisibility() == View.VISIBLE);
        assertEquals("跳过 3s", nextSkip.getText().toString());
        assertEquals(View.GONE, next.findViewById(R.id.fl_splash_ad_bottom).getVisibility());
    }

    @Test
    public void skipLeavesAtOnceAndAClickOpensTheAdPage() {
        FragmentActivity host = host();
        TextView skip = host.findViewById(R.id.tv_jump_splash_ad);
        await(() -> skip.getVisibility() == View.VISIBLE);
        // Skip must finish as soon as queued tasks run, with no wait for the countdown.
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);

        FragmentActivity second = host();
        await(() -> second.findViewById(R.id.tv_jump_splash_ad).getVisibility() == View.VISIBLE);
        // Cleared so the intent read below is the one started by the image click.
        shadowOf(second).clearNextStartedActivities();
        second.findViewById(R.id.img_splash_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(second).getNextStartedActivity();
        assertNotNull(page);
        // The URL must begin with the cached ad's jump URL, or the default one when nothing is
        // cached; startsWith lets extra text follow it.
        assertTrue(page.getStringExtra(Const.WEBVIEW_URL).startsWith(cachedAdOrDefaultJumpUrl()));
        // The second finish comes only after the clock moves, so 800 ms of looper time pass before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(2, finished);
    }

    private static String cachedAdOrDefaultJumpUrl() {
        SplashAdModel cached = cachedAd();
        return cached != null ? cached.adJumpUrl : "https://ads.example/site_login_ijf.htm";
    }

    private static SplashAdModel cachedAd() {
        // Any exception while reading the parcelable counts as no cached ad, so callers can poll
        // with a plain null check.
        try {
            return PreferenceUtils.getParcelable("key_splash_ad_model", SplashAdModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Fragment splash = (Fragment) Router.build("seafood://app/fragment/splash").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
