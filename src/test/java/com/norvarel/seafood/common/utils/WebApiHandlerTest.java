/*
 * Opens SeaFoodWebActivity on a task page and calls its JavaScript bridge the way page script
 * does, through the helper call. It then checks each API's visible effect: pinned shortcuts,
 * per-user click counts, the shortcut guide dialog, the Marker posted on EventBus and the
 * reward-ad callback script. An answer comes back as a script that invokes window["cb"], which
 * call parses into JSON. Idling the main looper after each call lets work posted to the UI thread
 * finish before the checks.
 */
package com.norvarel.seafood.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.base.SeaFoodWebActivity;
import com.norvarel.seafood.common.data.Marker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebApiHandlerTest {
    private SeaFoodWebActivity page;
    private DWebView webView;
    /**
     * Counts Marker events that reach onMarker while this instance is registered on the default
     * EventBus.
     */
    private int markers;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeaFoodWebActivity.class)
                .putExtra(Const.WEBVIEW_URL, "https://h5.example/task/index.html");
        page = Robolectric.buildActivity(SeaFoodWebActivity.class, intent).setup().get();
        webView = page.findViewById(R.id.q_web_view);
    }

    @Test
    public void shortcutPinsTheLinkOnceThePermissionQuestionIsAnswered() throws Exception {
        String shortcut = "{\"short_cut_uri\":\"seafood://video\",\"short_cut_icon_label\":\"Fish\","
                + "\"short_cut_report_event\":\"fish_sc\"}";
        // The first call only shows the permission question; once it is cancelled, the second call
        // pins the shortcut.
        call("shortcut", shortcut);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.apply_permission), text(question, R.id.tv_title_permission));
        question.findViewById(R.id.btn_cancel_permission).performClick();

        call("shortcut", shortcut);
        List<ShortcutInfo> pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut is pinned, carrying the label, the link as its intent data and the
        // report event under desktopShortcutKey.
        assertEquals(1, pinned.size());
        assertEquals("Fish", pinned.get(0).getShortLabel().toString());
        assertEquals(Uri.parse("seafood://video"), pinned.get(0).getIntent().getData());
        assertEquals("fish_sc", pinned.get(0).getIntent().getStringExtra(AppConstants.desktopShortcutKey));
    }

    @Test
    public void shortcutClickNumCountsPerUserAndLabel() throws Exception {
        // Counts are kept per user id and label: Fish goes 1 then 2, Crab starts at 1, and user
        // 1002 starts Fish again at 1.
        PreferenceUtils.putString(LoginUtils.userIdKey, "1001");
        assertEquals(1, call("shortcutClickNum", "{\"short_cut_icon_label\":\"Fish\"}").getInt("data"));
        assertEquals(2, call("shortcutClickNum", "{\"short_cut_icon_label\":\"Fish\"}").getInt("data"));
        assertEquals(1, call("shortcutClickNum", "{\"short_cut_icon_label\":\"Crab\"}").getInt("data"));
        PreferenceUtils.putString(LoginUtils.userIdKey, "1002");
        assertEquals(1, call("shortcutClickNum", "{\"short_cut_icon_label\":\"Fish\"}").getInt("data"));
    }

    @Test
    public void showShortcutDialogShowsTheSettingsGuide() throws Exception {
        // With key_click_permission already true, the call is expected to show the create-shortcut
        // guide, whose message names the app.
        PreferenceUtils.putBoolean("key_click_permission", true);
        call("showShortcutDialog", "{\"short_cut_icon_label\":\"Fish\"}");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals(page.getString(R.string.create_short_cut), text(guide, R.id.tv_title_permission));
        assertTrue(text(guide, R.id.tv_message_permission).contains(page.getString(R.string.app_name)));
    }

    @Test
    public void joinChallengePostsTheMarker() throws Exception {
        // Registering lets onMarker receive the Marker; unregistering in finally keeps this
        // instance from receiving events of later tests.
        EventBus.getDefault().register(this);
        try {
            call("joinChallenge", "{}");
            assertEquals(1, markers);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void openRewardAdCallsThePageBackWhenTheVideoEnded() throws Exception {
        call("openRewardAd", "{\"from\":\"task\"}");
        // Idling lets the posted completion run before the last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The page function callRewardAdComplete gets the from value task; the window[...]&& guard
        // makes the call do nothing when the page lacks that function.
        assertEquals("window[\"callRewardAdComplete\"]&&window[\"callRewardAdComplete\"].apply(null,[\"task\"])",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Subscribe
    public void onMarker(Marker marker) {
        markers++;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Calls an API as page JavaScript does; the answer's JSON, or null when none came. */
    private JSONObject call(String method, String data) throws Exception {
        // Sets the last evaluated script to an empty string, so a call that sends no answer fails
        // the prefix check and returns null instead of the previous call's answer. The bridge
        // takes the data and the callback name cb in one JSON string.
        webView.evaluateJavascript("", null);
        ((DWebView.JavascriptBridge) shadowOf(webView).getJavascriptInterface(DWebView.BRIDGE_NAME))
                .call(method, "{\"data\":" + data + ",\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String answer = "window[\"cb\"]&&window[\"cb\"](";
        // Cuts off the prefix and the closing parenthesis: window["cb"]&&window["cb"]({"data":2})
        // yields {"data":2}.
        return script.startsWith(answer) ? new JSONObject(script.substring(answer.length(), script.length() - 1)) : null;
    }
}
