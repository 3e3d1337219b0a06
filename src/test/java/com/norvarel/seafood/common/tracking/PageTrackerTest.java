/*
 * Sends a page show, a click and a page leave for one page through PageTracker, then flushes the
 * process-wide DataTracker queue. It then polls TestBackend.tracked() for up to ten seconds until
 * three events for that page arrive. The assertions check their order and names, and for the click
 * its action.
 */
package com.norvarel.seafood.common.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.platform.datatracker.DataTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

    @Test
    public void showClickAndLeaveReachTheTrackerWithTheirPage() throws Exception {
        // The queue is process-wide: send what earlier tests left in it, so these three go out in one batch.
        DataTracker.get().post();
        PageTracker.showPage("tracker_test_page");
        PageTracker.clickEvent("tracker_test_page", "setting");
        PageTracker.leavePage("tracker_test_page");
        // The second post sends the three new events in one batch.
        DataTracker.get().post();

        JsonArray events = new JsonArray();
        // Each poll rebuilds the list from all tracked events, so the size check never counts an
        // event twice; after ten seconds the test fails showing what arrived.
        for (long end = System.currentTimeMillis() + 10000; events.size() < 3; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail("tracker got " + events);
            }
            events = received("tracker_test_page");
        }
        // A null action skips the action check for the show and leave events.
        assertEvent(events.get(0).getAsJsonObject(), "page_show", null);
        assertEvent(events.get(1).getAsJsonObject(), "setting", "click");
        assertEvent(events.get(2).getAsJsonObject(), "page_leave", null);
    }

    private static void assertEvent(JsonObject event, String name, String action) {
        assertEquals("tracker_test_page", event.get("page").getAsString());
        assertEquals(name, event.get("event").getAsString());
        if (action != null) {
            assertEquals(action, event.get("action").getAsString());
        }
    }

    /** The events the tracker received for page, in order. */
    private static JsonArray received(String page) {
        JsonArray pageEvents = new JsonArray();
        for (JsonElement event : TestBackend.tracked()) {
            // Events without a page field are skipped, so getAsString is never called on a missing
            // value.
            if (event.getAsJsonObject().has("page") && page.equals(event.getAsJsonObject().get("page").getAsString())) {
                pageEvents.add(event);
            }
        }
        return pageEvents;
    }
}
