/*
 * Opens MainActivity logged in, so its first tab, the short-video feed, comes up, and drives that
 * tab against the backend replacement. The tests cover paging and preloading, refresh, loss of
 * login, videos opened by id, pause and buffering, network rules, ad rows, the more sheet, the
 * first-use guide, the challenge entrance and play stats. setUp signs in a fresh user, fakes a
 * Wi-Fi connection, gives every media player 20 s of media and collects each player created. It
 * also pauses the Choreographer so frames advance only with the looper clock. showTab builds the
 * screen step by step and finds the tab and its RecyclerView pager, and tearDown destroys the
 * screen. await alternates real sleep with 20 ms of looper time for up to 10 s, while idle moves
 * the clock by an exact amount.
 */
package com.norvarel.seafood.shortvideo.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.JsonElement;
import com.norvarel.agile.base.ui.BackHandler;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qu.open.Const;
import com.norvarel.timer.view.TimerView;
import org.robolectric.shadows.ShadowDialog;
import java.util.HashMap;
import static org.junit.Assert.assertNotEquals;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.qukan.ad.request.AdLoader;
import com.norvarel.qukan.ad.sdk.AdSdkManager;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.seafood.shortvideo.c.PlaybackReporter;
import com.norvarel.seafood.common.model.VideoContentModel;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.main.MainActivity;
import com.norvarel.seafood.shortvideo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The video tab, MainActivity's first, logged in against the backend replacement; the device's media player is
 * Robolectric's, which plays every video as 20 s of media.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTabFragmentTest {
    private BackendServer server;
    private BackendServer.User user;
    /**
     * Set by showTab; tearDown assumes every test has called it.
     */
    private ActivityController<MainActivity> main;
    private MainActivity host;
    private Fragment tab;
    /**
     * The feed's vertical RecyclerView; positions passed to the helpers are adapter positions in
     * it.
     */
    private RecyclerView pager;
    /**
     * Every MediaPlayer created during the test, in creation order, so playerOf can find a
     * preloaded one by its url.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestBackend.get();
        // A nanoTime suffix makes each test's user unique, and its token is stored as the login
        // token.
        user = server.signIn("feed-" + System.nanoTime());
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
        // Marks the first-watch guide as seen so it does not cover the feed; the guide test sets
        // it back to true.
        com.norvarel.framework.core.utils.PreferenceUtils.putBoolean(App.get(), "key_first_watch_short_video", false);
        // Every source reports 20000 ms of media with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AdSdkManager.init(RuntimeEnvironment.getApplication());     // the last test's app end (onTerminate) ended the SDK
        // Wi-Fi is connected so the first row plays without a tap; the mobile data test overrides
        // this.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED);
        // Frames only as the test moves the clock (else each frame the animations ask for moves it).
        ShadowChoreographer.setPaused(true);
        // Each frame then costs 1 ms of looper time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();                               // the tab leaves EventBus and lets its players go
    }

    @Test
    public void theTabPlaysTheFeedPreloadsTheNextPagesLoadsMoreAndRefreshes() {
        showTab(null);
        // The backend's first page holds 10 items, and row 0 plays on its own.
        await(() -> pager.getAdapter().getItemCount() == 10);
        await(() -> playing(0) != null);
        assertEquals("https://video.example/seafood/1001.mp4", url(playing(0)));

        // 500 ms of a 20 s video is 2.5 percent, past the first percent.
        idle(500);                                                 // a first percent played: the next one preloads
        MediaPlayer next = playerOf("1002");
        assertNotNull(next);

        pager.smoothScrollToPosition(1);                           // a swipe up
        await(() -> playing(1) != null);
        // Row 1 plays the very MediaPlayer that was preloaded, and row 0 has stopped.
        assertSame(next, playing(1).getMediaPlayer());
        assertNull(playing(0));

        pager.smoothScrollToPosition(6);                           // close to the end: the next page comes
        // Reaching position 6 of 10 loads the next page, which adds 3 items.
        await(() -> pager.getAdapter().getItemCount() == 13);

        // Kept so the refresh's request can be told apart by identity.
        BackendServer.Request loadMore = server.lastRequest("/v2/feed/list");
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.mRefreshLayout)).autoRefresh();
        await(() -> server.lastRequest("/v2/feed/list") != loadMore);
        await(() -> "没有更多数据啦..".equals(toast()));              // the feed has no newer page
        // The count stays at 13 after the empty refresh.
        assertEquals(13, pager.getAdapter().getItemCount());
    }

    @Test
    public void loggedOutTheTabAsksTheServerForNothing() {
        // An empty stored token counts as logged out.
        PreferenceUtils.putString(LoginUtils.loginTokenKey, "");
        BackendServer.Request before = server.lastRequest("/v2/feed/list");
        showTab(null);
        sleep(300);
        idle(20);
        // After 300 ms of real time and a short idle, the last feed request is still the same
        // object, so nothing was asked, and the list is empty.
        assertSame(before, server.lastRequest("/v2/feed/list"));
        assertEquals(0, pager.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredTokenLogsOutAndAsksForLogin() {
        showTab(null);
        await(() -> pager.getAdapter().getItemCount() == 10);
        server.signOut(user.token);                                 // the server lets the token expire
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.mRefreshLayout)).autoRefresh();
        // The refresh fails on the expired token; the stored token is cleared and the login
        // activity is started.
        await(() -> LoginUtils.getLoginToken().isEmpty());          // code 10100
        assertEquals(JFLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoByIdPlaysFirstAndAPushedOneTakesItsPlace() {
        showTab(new Intent().putExtra("field_content_id", "1007"));  // a deep link or a push
        await(() -> playing(0) != null);
        // The id is sent to the detail endpoint as feed_id, and that video plays at row 0.
        assertEquals("1007", server.lastRequest("/v1/feed/detail").query.get("feed_id"));
        assertTrue(url(playing(0)).endsWith("/1007.mp4"));
        // The 10 feed items follow the opened video, making 11.
        await(() -> pager.getAdapter().getItemCount() == 11);       // the feed follows it

        // A newer intent with another id replaces row 0's video and item.
        main.newIntent(new Intent().putExtra("field_target_tab", "video").putExtra("field_content_id", "1003"));
        await(() -> playing(0) != null && url(playing(0)).endsWith("/1003.mp4"));
        assertEquals("1003", item(0).id);
    }

    @Test
    public void aTapPausesAndResumesAndTheBarShowsWhileBuffering() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(20000, 0);
            // In this test the media stalls at 1000 ms for 500 ms.
            media.scheduleBufferUnderrunAtOffset(1000, 500);
            return media;
        });
        showTab(null);
        await(() -> playing(0) != null);
        View controls = row(0).findViewById(R.id.video_controller_container);
        View bar = controls.findViewById(R.id.clipProgressBar);
        assertEquals(View.GONE, bar.getVisibility());
        // At about 1100 ms playback is inside the 1000 to 1500 ms stall, so the bar shows; at
        // about 1700 ms the stall has passed and it hides.
        idle(1100);
        assertEquals(View.VISIBLE, bar.getVisibility());            // stalled to buffer
        idle(600);
        assertEquals(View.GONE, bar.getVisibility());

        ((ViewGroup) controls).getChildAt(0).performClick();
        // After a tap on the controller's first child nothing plays and the play icon shows.
        assertNull(playing(0));
        assertEquals(View.VISIBLE, controls.findViewById(R.id.playImg).getVisibility());
        ((ViewGroup) controls).getChildAt(0).performClick();
        // A second tap on the same child resumes playback.
        assertNotNull(playing(0));
    }

    @Test
    public void onMobileDataPlayWaitsForATapAndWithoutNetworkAToastSaysSo() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED);
        showTab(null);
        // On mobile data the first row waits with its play icon and tip showing, and nothing plays
        // until the tap.
        await(() -> row(0) != null && row(0).findViewById(R.id.playImg) != null
                && row(0).findViewById(R.id.playImg).getVisibility() == View.VISIBLE);
        assertNull(playing(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tip).getVisibility());
        row(0).findViewById(R.id.playImg).performClick();
        await(() -> playing(0) != null);

        // With the network disconnected, scrolling to row 1 shows the no-network toast instead of
        // playing.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED);
        pager.smoothScrollToPosition(1);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.no_network_tips).equals(toast()));
        assertNull(playing(1));
    }

    @Test
    public void feedAdsShowAsBannerRowsAndASlotWithoutAnAdGoes() {
        AdLoader ads = ServiceManager.get(AdLoader.class);
        // DataContent 4 is left unexplained here: the probe load shifts the loader's alternation,
        // and one more load is spent when the probe returns 4, so the feed's own load comes out
        // the same way on every run.
        if (ads.loadAd("slot_feed_5", "").blockingFirst().bundle.DataContent == 4) {   // every second ad is a video:
            ads.loadAd("slot_feed_5", "").blockingFirst();                                // the feed's is one
        }
        showTab(null);
        // Row 5 is an ad slot whose cpcResponse arrives separately, so the wait covers both the
        // page and the ad.
        await(() -> pager.getAdapter().getItemCount() == 10 && item(5).adModel.cpcResponse != null);
        assertEquals("Ad", item(5).adModel.cpcResponse.bundle.title.substring(0, 2));
        assertEquals(1, pager.getAdapter().getItemViewType(5));
        pager.smoothScrollToPosition(5);
        await(() -> row(5) != null);
        assertNotNull(row(5).findViewById(R.id.ad_banner_short_video));
        // Showing the ad row attaches one PlaybackReporter to its ad player.
        await(() -> reporters(5) == 1);
        pager.smoothScrollToPosition(4);                            // back, and to the ad again: still one reporter
        await(() -> playing(4) != null);
        pager.smoothScrollToPosition(5);
        await(() -> playing(4) == null);
        idle(100);
        // Leaving the ad row and coming back must not attach a second reporter.
        assertEquals(1, reporters(5));

        pager.smoothScrollToPosition(6);                            // the next page holds a slot that gets no ad
        await(() -> pager.getAdapter().getItemCount() == 13);
        // The empty slot's item was dropped, so none of the 13 items carries its id ad9.
        for (int i = 0; i < 13; i++) {
            assertNotEquals("ad9", item(i).id);
        }
    }

    @Test
    public void theMoreSheetSharesThroughWeChatAndReports() {
        showTab(null);
        await(() -> playing(0) != null);
        row(0).findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        RecyclerView targets = more.findViewById(R.id.recycler_view);
        // Measured and laid out by hand at 1080 by 1200 so getChildAt finds the target rows.
        layout(targets);
        targets.getChildAt(0).performClick();                       // 微信好友
        // The first target toasts that its app is not installed, and the share info request names
        // feed 1001.
        await(() -> "请安装微信客户端".equals(toast()));
        assertEquals("1001", server.lastRequest("/v1/feed/share_info").query.get("feed_id"));

        targets.getChildAt(2).performClick();                       // 举报
        // Reporting closes the sheet and opens a separate dialog of 6 reasons; picking one toasts
        // and closes it.
        assertFalse(more.isShowing());
        Dialog report = ShadowDialog.getLatestDialog();
        assertNotSame(more, report);
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        layout(reasons);
        assertEquals(6, reasons.getAdapter().getItemCount());
        reasons.getChildAt(1).performClick();
        assertEquals("已举报", toast());
        assertFalse(report.isShowing());
    }

    @Test
    public void theGuideShowsOnceAndGoesOnATapOrBack() {
        // With the flag set, the guide overlay shows once and the flag is written back to false
        // right away.
        com.norvarel.framework.core.utils.PreferenceUtils.putBoolean(App.get(), "key_first_watch_short_video", true);
        showTab(null);
        await(() -> host.findViewById(R.id.guide_id) != null);
        assertFalse(com.norvarel.framework.core.utils.PreferenceUtils.getBoolean(App.get(), "key_first_watch_short_video", true));
        // The first back is used up by removing the guide; a second back is not handled by the
        // tab.
        assertTrue(((BackHandler) tab).onBack());
        assertNull(host.findViewById(R.id.guide_id));
        assertFalse(((BackHandler) tab).onBack());

        ((SmartRefreshLayout) tab.getView().findViewById(R.id.mRefreshLayout)).autoRefresh();
        // A refresh here brings a 4-item page, and the guide does not return.
        await(() -> pager.getAdapter().getItemCount() == 4);        // the next page, no guide again
        assertNull(host.findViewById(R.id.guide_id));
    }

    @Test
    public void theChallengeEntranceOpensItsPageClosesAndACompletedVideoIsReported() {
        // Putting challenge_reads into the user's server state before the tab opens makes the
        // entrance show.
        user.state.put("challenge_reads", new HashMap<String, Long>());  // enrolled
        showTab(null);
        View entrance = tab.getView().findViewById(R.id.verb_layout);
        await(() -> entrance.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.verb_img).performClick();
        // idle(0) runs queued work without moving the clock, so the started page is recorded.
        idle(0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Const.WEBVIEW_URL)
                .startsWith("https://h5.app.example/web/inapp/challenge/index.html"));
        tab.getView().findViewById(R.id.verb_close).performClick();
        assertEquals(View.GONE, entrance.getVisibility());

        await(() -> playing(0) != null);
        // 20000 ms of looper time plays the whole 20 s video.
        idle(20000);                                                 // to its end
        await(() -> server.lastRequest("/v1/huawei_challenge/read_feed") != null);
        BackendServer.Request read = server.lastRequest("/v1/huawei_challenge/read_feed");
        // The read report is form-encoded starting with qdata, and its form carries the feed id
        // and the full 20000 ms duration.
        assertTrue(read.body.startsWith("qdata="));
        assertEquals("1001", read.form.get("feed_id"));
        assertEquals("20000", read.form.get("feed_duration"));
    }

    @Test
    public void playEventsDriveTheReadTimerAndPlayStatsReachTheTracker() throws Exception {
        showTab(null);
        await(() -> playing(0) != null);
        // A TimerView under the content frame shows that the start event reached the read timer.
        await(() -> find(host.findViewById(android.R.id.content), TimerView.class) != null);   // the start event

        ((ViewGroup) row(0).findViewById(R.id.video_controller_container)).getChildAt(0).performClick();
        // The tracker is asked to send what it holds, then the test waits until the backend has a
        // play event naming feed 1001.
        DataTracker.get().post();
        await(() -> played("1001"));
    }

    /** How many play reporters listen to the ad player of row position. */
    private long reporters(int position) {
        QkVideoView player = row(position).findViewById(R.id.ad_video);
        // Counts only listeners on the row's ad_video player that are PlaybackReporter instances.
        return player.getMediaPlayerListeners().stream().filter(l -> l instanceof PlaybackReporter).count();
    }

    /** Whether the tracker got a play stats event of the feed. */
    private static boolean played(String feedId) {
        for (JsonElement event : TestBackend.tracked()) {
            // Matches on raw JSON text: an event field equal to play, plus the quoted feed id
            // anywhere in the event.
            if (event.toString().contains("\"event\":\"play\"") && event.toString().contains("\"" + feedId + "\"")) {
                return true;
            }
        }
        return false;
    }

    private static View find(View root, Class<?> type) {
        // Depth-first in child order, root included; returns the first view of type, or null.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View view) {
        // Exact 1080 by 1200 px specs make a RecyclerView outside the laid-out window create its
        // child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at position, for example when the row is off screen or not
        // laid out yet.
        return holder == null ? null : holder.itemView;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Text of the first TextView in the latest toast, or null if no toast has shown.
        return toast == null ? null : ((TextView) find(toast.getView(), TextView.class)).getText().toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void network(int type, NetworkInfo.DetailedState state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The new info is always marked available and is connected only when state is CONNECTED.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    private void showTab(Intent intent) {
        // Only create runs here, so the task event can end the start page before start and resume.
        main = Robolectric.buildActivity(MainActivity.class, intent).create();
        EventPoster.postTaskEvent();                               // the start page ends before the feed comes
        host = main.start().postCreate(null).resume().visible().get();
        // The first tab's fragment sits in fl_home_content, and the pager is found in its view
        // after resume.
        tab = host.getSupportFragmentManager().findFragmentById(R.id.fl_home_content);
        pager = tab.getView().findViewById(R.id.recycler_pager_view);
        idle(0);
    }

    private VideoContentModel item(int position) {
        // Items are read through the quick adapter and cast to VideoContentModel, so an item of
        // another type fails the cast.
        return (VideoContentModel) ((com.chad.library.adapter.base.BaseQuickAdapter) pager.getAdapter()).getItem(position);
    }

    /** The player in row position, if it is playing. */
    private QkVideoView playing(int position) {
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }
        // Only the bound row's fl_video_container is searched; a paused or stopped player counts
        // as not playing.
        ViewGroup container = holder.itemView.findViewById(R.id.fl_video_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof QkVideoView && ((QkVideoView) child).isPlaying()) {
                return (QkVideoView) child;
            }
        }
        return null;
    }

    private static String url(QkVideoView player) {
        // The url is read from the media player's SDK report map.
        return (String) ((Map<?, ?>) player.getMediaPlayer().getSdkReport()).get("url");
    }

    private MediaPlayer playerOf(String feedId) {
        // A player matches when it is a QkMediaPlayer whose report url ends with the feed id and
        // .mp4, so 1002 matches a url ending in 1002.mp4; null if none matches.
        for (MediaPlayer player : players) {
            if (player instanceof com.norvarel.open.qbase.videoplayer.QkMediaPlayer
                    && ((Map<?, ?>) ((com.norvarel.open.qbase.videoplayer.QkMediaPlayer) player).getSdkReport()).get("url")
                    .toString().endsWith("/" + feedId + ".mp4")) {
                return player;
            }
        }
        return null;
    }

    /** The main loop runs what is due and the clock moves on by millis. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier done) {
        // Up to 10 s of real time; each round sleeps 20 ms and moves the looper 20 ms, so both
        // timed work and background replies progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
            idle(20);
        }
    }
}
