package com.norvarel.seafood.common.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.DefaultDataTrackerProvider;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qukan.app.HostMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        AppConfig.put(HostMap.KEY, server.hostMap());
        // As the app sets up its tracker at start.
        ServiceManager.register(IDataTrackerProvider.class, new DefaultDataTrackerProvider());
        DataTracker.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showClickAndLeaveReachTheTrackerWithTheirPage() throws Exception {
        PageTracker.showPage("person");
        PageTracker.clickEvent("person", "setting");
        PageTracker.leavePage("person");
        DataTracker.get().post();

        JsonArray events = new JsonArray();
        for (long end = System.currentTimeMillis() + 10000; events.size() < 3; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail("tracker got " + events);
            }
            events = received();
        }
        assertEvent(events.get(0).getAsJsonObject(), "page_show", null);
        assertEvent(events.get(1).getAsJsonObject(), "setting", "click");
        assertEvent(events.get(2).getAsJsonObject(), "page_leave", null);
    }

    private static void assertEvent(JsonObject event, String name, String action) {
        assertEquals("person", event.get("page").getAsString());
        assertEquals(name, event.get("event").getAsString());
        if (action != null) {
            assertEquals(action, event.get("action").getAsString());
        }
    }

    private JsonArray received() throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v1/track").build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).getAsJsonArray("data");
        }
    }
}
