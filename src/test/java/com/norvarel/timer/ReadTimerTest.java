/*
 * Tests the read timer by sending it PageConfig events through the PageListener service, as a
 * player would report playback. It checks the views the timer adds to an activity's content
 * together with the requests, coins and state held by the test backend. Each test signs in a new
 * backend user and stores its token as the login token, and tests that need no token or a bad one
 * overwrite it. The choreographer is paused, and the clock moves only through advance, idle and
 * await. That way a round length in seconds becomes an exact amount of looper time.
 */
package com.norvarel.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.qu.open.Const;
import com.norvarel.seafood.common.config2.PageConfig;
import com.norvarel.seafood.common.page.PageListener;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.timer.dialog.ChallengeDialog;
import com.norvarel.timer.view.TimerTipsView;
import com.norvarel.timer.view.TimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The read timer as PlaybackReporter drives it (types 1 start, 3 stop, 4 pause, 8 message), against the backend
 * replacement: its task ladder is 30 s / 10 coins, 60 s / 20, 120 s / 30, paid double in the first days.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTimerTest {
    private BackendServer server;
    private BackendServer.User user;
    private Application app;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // nanoTime makes each user name unique, so no test sees coins or state left by another.
        user = server.signIn("timer-" + System.nanoTime());
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        // Frames only as the test moves the clock (else each frame the animations ask for moves it).
        ShadowChoreographer.setPaused(true);
        // A 1 ms frame delay lets every clock step taken by advance deliver a frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // The timer adds its views to android.R.id.content, which find and findText scan.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @Test
    public void aCompletedRoundIsReportedAndPaidPauseHoldsItAndProgressOutlivesTheRing() {
        play(1, "1001");
        TimerView ring = find(TimerView.class);
        assertNotNull(ring);
        await(() -> find(TimerTipsView.class));      // the info answer started the 30 s round

        // At 29 s nothing is paid; the 30th second ends the first round, and the report pays 20,
        // double the ladder's 10.
        idle(29);
        assertEquals(0, user.coins);
        idle(1);
        await(() -> findText("+20"));                 // the +N float: the app has the report's answer
        assertEquals(20, user.coins);
        BackendServer.Request report = server.lastRequest("/v1/readtimer/report");
        // The report body is form-encoded and begins with the qdata field.
        assertTrue(report.body.startsWith("qdata="));
        assertEquals("1001", report.form.get("content_id"));
        assertEquals(1, PreferenceUtils.getInt("timer_top_key", 0));   // the slide tip was shown

        idle(20);                                    // 20 s of the next 60 s round
        // Paused after 20 s of the 60 s round, 61 more seconds pay nothing, so a paused timer does
        // not complete the round.
        play(4, null);
        idle(61);
        assertEquals(20, user.coins);

        play(3, null);
        assertNull(find(TimerView.class));
        // Stopping removes the ring but keeps the position reached, about 20000 ms; the margin of
        // a second each way allows for the 250 ms clock steps.
        long kept = PreferenceUtils.getLong("timer_last_position", 0);
        assertTrue(String.valueOf(kept), kept >= 19000 && kept <= 21000);

        play(1, "1002");
        // The await returns null instead of false until the stored position is reset, because
        // await only stops waiting on a non-null answer.
        await(() -> PreferenceUtils.getLong("timer_last_position", -1) == 0 ? true : null);
        // Coins stay at 20 after 38 s and reach 60 after 41 s: with the 20 s already counted, the
        // 60 s round ends between the two, paying double the 20-coin step.
        idle(38);
        assertEquals(20, user.coins);
        idle(3);
        await(() -> user.coins == 60 ? true : null);
        assertEquals("1002", server.lastRequest("/v1/readtimer/report").form.get("content_id"));
    }

    @Test
    public void loggedOutARoundSendsNoReportAndShowsTheNoLoginTip() {
        // An empty token counts as logged out.
        PreferenceUtils.putString(LoginUtils.loginTokenKey, "");
        play(1, "2001");
        await(() -> find(TimerTipsView.class));
        idle(31);
        assertEquals(app.getString(R.string.timer_no_login_tips), tipsText());
        BackendServer.Request report = server.lastRequest("/v1/readtimer/report");
        // lastRequest may return a report sent for other content, so the check only rules out one
        // for 2001.
        assertTrue(report == null || !"2001".equals(report.form.get("content_id")));
    }

    @Test
    public void anExpiredTokenOnTheReportLogsOut() {
        PreferenceUtils.putString(LoginUtils.loginTokenKey, "expired");
        play(1, "2002");
        await(() -> find(TimerTipsView.class));
        idle(31);
        await(() -> LoginUtils.getLoginToken().isEmpty() ? true : null);   // code 10100
        // Once the token is cleared, the login page is the next activity started on the
        // application.
        assertEquals(JFLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoAndStatusDriveTheRingAndTheTips() {
        play(1, "3001");
        await(() -> find(TimerTipsView.class));
        BackendServer.Request info = server.lastRequest("/v1/readtimer/info");
        assertEquals("3001", info.query.get("content_id"));
        assertEquals("1", info.query.get("content_type"));
        assertEquals(1, PreferenceUtils.getInt("timer_first_show_time_num", 0));   // the two-day tip
        assertEquals("Watch 30s more for 10 coins", tipsText());                     // read_timer act_info

        // timer_task 1 on the backend puts the user on the second ladder step, which the status
        // answer after the message shows as the new tip.
        user.state.put("timer_task", 1);
        play(8, "3001");
        await(() -> server.lastRequest("/v1/readtimer/status"));
        BackendServer.Request status = server.lastRequest("/v1/readtimer/status");
        assertEquals("3001", status.query.get("content_id"));
        assertEquals("1", status.query.get("status"));
        assertEquals("1", status.query.get("video_stop_time"));
        await(() -> "Watch 60s more for 20 coins".equals(tipsText()) ? true : null);
        // A message for the playing video holds the ring: no report however long.
        idle(40);
        assertEquals(0, user.coins);
    }

    @Test
    public void aChallengeReportShowsTheDialogWhoseButtonsOpenThePageAndClose() {
        user.state.put("timer_task", 2);              // the last task: its report completes the challenge
        play(1, "4001");
        await(() -> find(TimerTipsView.class));
        // 121 s covers the 120 s round of the last step.
        idle(121);
        ChallengeDialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof ChallengeDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (ChallengeDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(110, user.coins);                // 2 x 30 for the round, 50 for the challenge
        String message = ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString();
        assertTrue(message, message.startsWith("Challenge complete: 3 rounds\n50") && message.endsWith("金币"));

        // The continue button opens the challenge page but leaves the dialog showing.
        dialog.findViewById(R.id.tv_continue_challenge).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra(Const.WEBVIEW_URL).startsWith("https://h5.app.example/web/inapp/challenge/index.html"));
        assertTrue(dialog.isShowing());
        advance(100, 50);                             // the buttons take one click at a time
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        advance(100, 50);                             // the buttons' one-click gate (a static) opens again
    }

    @Test
    public void aTapOnTheRingOpensTheCoinLogOrAsksForLogin() {
        play(1, "5001");
        await(() -> find(TimerTipsView.class));       // the info answer carries ext.coin_log_url
        tap(find(TimerView.class));
        Intent log = shadowOf(app).getNextStartedActivity();
        assertTrue(log.getStringExtra(Const.WEBVIEW_URL).startsWith("https://h5.app.example/web/inapp/taskcenter/coin_log.html"));

        PreferenceUtils.putString(LoginUtils.loginTokenKey, "");
        tap(find(TimerView.class));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(JFLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** One PageConfig as PlaybackReporter builds it for its type: start and complete carry the activity. */
    private void play(int type, String contentId) {
        // The scene is always 1 here, and the content id is null for the pause and stop events.
        PageConfig.PageConfigBuilder builder = PageConfig.newBuilder().type(type).scene(1).contentId(contentId);
        if (type == 1 || type == 2) {
            builder.context(activity);
        }
        // The timer is reached through ServiceManager as the app reaches it, not built by the
        // test.
        ServiceManager.get(PageListener.class).onEvent(builder.build());
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap, and advance then gives the
        // click and its posted work 400 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        advance(400, 50);
    }

    private void idle(int seconds) {
        // Steps of 250 ms: 30 seconds become 120 clock steps, each with a frame.
        advance(seconds * 1000L, 250);
    }

    /** Moves the clock in steps, a frame at each. */
    private static void advance(long millis, long step) {
        // Math.min shortens the last step so the total is exactly millis: 100 in steps of 30 runs
        // 30, 30, 30, then 10.
        for (long done = 0; done < millis; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, millis - done)));
        }
    }

    /** The text of the tips pill once its show animation has run. */
    private String tipsText() {
        // Gives the show animation 1.5 s to finish before the text is read; null means no pill is
        // attached.
        advance(1500, 50);
        TimerTipsView tips = find(TimerTipsView.class);
        // The text comes from the pill's first child, which is cast to TextView.
        return tips == null ? null : ((TextView) tips.getChildAt(0)).getText().toString();
    }

    private <T> T find(Class<T> type) {
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of content are checked, and the first match is returned.
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private TextView findText(String text) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** Lets the main looper run (1 ms a turn) until the answer is there: network answers come on it. */
    private static <T> T await(Supplier<T> answer) {
        // The ten-second deadline is wall-clock time, separate from the looper clock, so the wait
        // ends even when the answer never comes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            T value = answer.get();
            // Only null keeps waiting; a Boolean false would be returned at once, which is why
            // callers map false to null.
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The real sleep gives background threads time to post their answers to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
