package com.norvarel.platform.datatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.qukan.app.HostMap;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    @Test
    public void anEventIsPostedWithTheTrackerHeadersToTheConfiguredServer() throws Exception {
        App.setApplicationContext(RuntimeEnvironment.getApplication());
        BlockingQueue<Object[]> received = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/track", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = new byte[65536];
                int n = 0;
                for (int r; (r = in.read(body, n, body.length - n)) > 0; ) {
                    n += r;
                }
                received.add(new Object[]{exchange.getRequestHeaders(), new String(body, 0, n, StandardCharsets.UTF_8)});
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppConfig.put(HostMap.KEY, "tracker.example=http://127.0.0.1:" + server.getAddress().getPort());
            DataTracker.init(RuntimeEnvironment.getApplication());

            DataTracker.newEvent().page("home").event("refresh").action("refresh")
                    .extendInfo(Collections.singletonMap("tab", "video")).trackImmediate();

            Object[] post = received.poll(10, TimeUnit.SECONDS);
            Headers headers = (Headers) post[0];
            String body = (String) post[1];
            assertTrue(body, body.startsWith("[{") && body.contains("\"page\":\"home\"")
                    && body.contains("\"event\":\"refresh\"") && body.contains("\"tab\":\"video\"")
                    && body.contains("\"session_id\":\"" + TrackerConfig.get().getSessionId() + "\""));
            assertEquals("2.0", headers.getFirst("Protocol-Version"));
            assertEquals("android", headers.getFirst("Os"));
            assertEquals("0", headers.getFirst("Mid"));
            assertFalse(headers.getFirst("Distinct-Id").isEmpty());
            assertEquals("prod", headers.getFirst("Env"));
        } finally {
            AppConfig.put(HostMap.KEY, "");
            server.stop(0);
        }
    }
}
