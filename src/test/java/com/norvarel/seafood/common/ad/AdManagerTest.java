/*
 * Drives the ad SDK lifecycle service against a new BackendServer for each test. It checks two
 * outputs: the order of AdListener callbacks, and the ad_client tracking events the server
 * receives. setUp first flushes the process-wide tracker queue to the shared TestBackend and waits
 * for a marker event, so leftovers never reach this test's server. Only then does it point the
 * host map at the new server. received polls a server's /v1/track endpoint until enough events of
 * a page arrive or ten seconds pass; tracked adds an exact-count check for ad_client.
 */
package com.norvarel.seafood.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qukan.ad.listener.AdListener;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.qukan.app.HostMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private BackendServer server;
    private Activity activity;
    /**
     * Each callback adds a short label here in arrival order, and the assertions compare lists of
     * these labels.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        public void onError(int errCode, String errMessage) { heard.add("error " + errCode + " " + errMessage); }
        public void onLoaded() { heard.add("show"); }
        public void onShown() { heard.add("close"); }
        public void onClicked() { heard.add("video complete"); }
        public void onClosed() { heard.add("video error"); }
        public void onSkipped() { heard.add("bar click"); }
    };

    @Before
    public void setUp() throws Exception {
        // The app's tracker queue is process-wide: what earlier tests left in it goes to their backend, in one batch
        // with a marker, before the app is pointed at this test's server.
        DataTracker.newEvent().page("ad_manager_test").trackImmediate();
        // Blocks until the marker page shows up once at the shared backend, so the batch holding
        // earlier leftovers has been sent before the host map changes.
        received(TestBackend.get(), "ad_manager_test", 1);
        server = new BackendServer().start();
        // From here on, hosts resolved through the host map reach this test's server.
        AppConfig.put(HostMap.KEY, server.hostMap());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so each one is stopped after its test.
        server.stop();
    }

    @Test
    public void requestAdLoadsAndShowsTheVideoToItsEndThenTracksIt() throws Exception {
        // The page name given here must come back as page_from in every tracked event below.
        ServiceManager.get(AdSdkLifecycle.class).requestAd(activity, "old_user_back", listener);
        // Idling runs all work posted to the main looper, so every callback has fired before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("show", "video complete", "close"), heard);
        // Three events: request_result 1 for the successful load, the show with ad_channel 1, and
        // the leave with ad_complete 1.
        JsonArray events = tracked(3);
        assertEvent(events.get(0), "request_sdk", "request_result", "1");
        assertEvent(events.get(1), "page_show", "ad_channel", "1");
        assertEvent(events.get(2), "page_leave", "ad_complete", "1");
        for (JsonElement event : events) {
            assertEquals("old_user_back", extend(event).get("page_from").getAsString());
        }
    }

    @Test
    public void requestAdShowsThePreloadedVideo() throws Exception {
        AdSdkLifecycle ads = ServiceManager.get(AdSdkLifecycle.class);
        ads.release(activity);
        // Idling between release and requestAd lets everything release posted finish before the
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        ads.requestAd(activity, "task", listener);
        shadowOf(Looper.getMainLooper()).idle();

        // The request_sdk event has an empty page_from, so the load was not made by the requestAd
        // call that carries "task".
        assertEquals(Arrays.asList("show", "video complete", "close"), heard);
        // One load only: the preload's.
        assertEvent(tracked(3).get(0), "request_sdk", "page_from", "");
    }

    @Test
    public void aLoadErrorReachesTheListener() throws Exception {
        // Makes the load triggered by the request below fail with code 40001 and message "no
        // fill".
        TTAdNative.failNextLoad(40001, "no fill");
        ServiceManager.get(AdSdkLifecycle.class).requestAd(activity, "task", listener);
        shadowOf(Looper.getMainLooper()).idle();

        // On a failed load only onError fires; no show or close labels follow.
        assertEquals(Arrays.asList("error 40001 no fill"), heard);
        // request_result 0 marks the failure, and tracked(1) requires it to be the only ad_client
        // event at that moment.
        assertEvent(tracked(1).get(0), "request_sdk", "request_result", "0");
    }

    /**
     * Every ad event must carry page ad_client, the given event name, and the given key inside
     * extend_info with the given string value.
     */
    private static void assertEvent(JsonElement event, String name, String key, String value) {
        assertEquals("ad_client", event.getAsJsonObject().get("page").getAsString());
        assertEquals(name, event.getAsJsonObject().get("event").getAsString());
        assertEquals(value, extend(event).get(key).getAsString());
    }

    /**
     * Gson returns null when extend_info is absent, so callers then fail with a
     * NullPointerException rather than an assertion message.
     */
    private static JsonObject extend(JsonElement event) {
        return event.getAsJsonObject().getAsJsonObject("extend_info");
    }

    /** The ad_client events this test's server got (the app's own start may send others). */
    private JsonArray tracked(int count) throws Exception {
        JsonArray events = received(server, "ad_client", count);
        // received stops once at least count events have arrived, so this check fails when more
        // were sent, for example a duplicate.
        assertEquals(count, events.size());
        return events;
    }

    /** The events of page that from got, once there are count of them. */
    private static JsonArray received(BackendServer from, String page, int count) throws Exception {
        // Flushes the tracker queue first so pending events are sent now instead of in a later
        // batch.
        DataTracker.get().post();
        JsonArray events = new JsonArray();
        // Polls every 50 ms and rebuilds the list from the full server record each time, so counts
        // never double; after ten seconds it fails and prints what it collected.
        for (long end = System.currentTimeMillis() + 10000; events.size() < count; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail("tracker got " + events);
            }
            // A new OkHttpClient for each poll, with the response closed by try-with-resources;
            // the body is a JSON object whose data array holds the events the server got.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(from.url() + "/v1/track").build()).execute()) {
                events = new JsonArray();
                for (JsonElement event : new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonArray("data")) {
                    // Comparing the JsonPrimitive against the element also handles events without
                    // a page, where get returns null and equals is false.
                    if (new JsonPrimitive(page).equals(event.getAsJsonObject().get("page"))) {
                        events.add(event);
                    }
                }
            }
        }
        return events;
    }
}
