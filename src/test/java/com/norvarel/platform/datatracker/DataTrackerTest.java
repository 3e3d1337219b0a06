package com.norvarel.platform.datatracker;

import static backend.Await.await;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.qukan.app.HostMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ServerSocket;

import backend.BackendServer;
import backend.TestBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A send that fails keeps its events for the next one (uploads that go through are PageTrackerTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    @Test
    public void eventsOfAFailedSendGoOutWithTheNextPost() throws Exception {
        BackendServer server = TestBackend.get();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.put(HostMap.KEY, "tracker.example=http://127.0.0.1:" + closedPort);
        DataTracker.newEvent().page("tracker_retry_page").event("refresh").trackImmediate();
        await(() -> ShadowLog.getLogsForTag("DataTracker").stream().anyMatch(log -> log.msg.startsWith("post failed")));

        TestBackend.get();                                               // the tracker host reaches the server again
        await(() -> {
            DataTracker.get().post();
            return received(server, "tracker_retry_page");
        });
    }

    private static boolean received(BackendServer server, String page) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v1/track").build()).execute()) {
            for (JsonElement event : new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonArray("data")) {
                if (event.getAsJsonObject().has("page") && page.equals(event.getAsJsonObject().get("page").getAsString())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
