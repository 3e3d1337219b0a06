/*
 * Checks that tracker events from a failed upload are kept and go out with a later post. The
 * tracker host is first pointed at a port nobody listens on, and the test waits for the "post
 * failed" log. It then waits until a later post delivers the buffered page name to the test
 * backend.
 */
package com.norvarel.platform.datatracker;

import static backend.Await.await;

import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.qukan.app.HostMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import backend.TestBackend;

/**
 * A send that fails keeps its events for the next one (uploads that go through are PageTrackerTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    @Test
    public void eventsOfAFailedSendGoOutWithTheNextPost() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket right away leaves
        // that port with no listener, so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The host map sends the tracker host to that closed local port.
        AppConfig.put(HostMap.KEY, "tracker.example=http://127.0.0.1:" + closedPort);
        DataTracker.newEvent().page("tracker_retry_page").event("refresh").trackImmediate();
        await(() -> ShadowLog.getLogsForTag("DataTracker").stream().anyMatch(log -> log.msg.startsWith("post failed")));

        TestBackend.get();                                               // the tracker host reaches the server again
        await(() -> {
            // Posting inside the await retries on every poll until the retained event shows up
            // among the backend's tracked events.
            DataTracker.get().post();
            return TestBackend.tracked().toString().contains("\"page\":\"tracker_retry_page\"");
        });
    }
}
