package com.norvarel.framework.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.dns.DnsHelper;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    private static final byte[] ZIP = new byte[64 * 1024];
    private HttpServer server;
    private String base;
    private final List<ProgressUpdateEvent> progress = new ArrayList<>();

    public static class Result implements AbsBaseResult {
        int code;
        String message;
        String data;

        @Override
        public boolean success() {
            return code == 0;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String message() {
            return message;
        }
    }

    @Before
    public void startServer() throws Exception {
        App.setApplicationContext(RuntimeEnvironment.getApplication());
        for (int i = 0; i < ZIP.length; i++) {
            ZIP[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> answer(ex, 200, "{\"code\":0,\"message\":\"ok\",\"data\":\"coins\"}".getBytes()));
        server.createContext("/denied", ex -> answer(ex, 200, "{\"code\":10100,\"message\":\"token expired\"}".getBytes()));
        server.createContext("/h5.zip", ex -> answer(ex, 200, ZIP));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Subscribe
    public void onProgress(ProgressUpdateEvent event) {
        synchronized (progress) {
            progress.add(event);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void jsonIsParsedIntoTheClassAndAnErrorCodeBecomesAnApiStatus() throws Exception {
        List<Object> successes = new ArrayList<>();
        List<APIStatus> failures = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                successes.add(o);
            }

            @Override
            public void onFailed(APIStatus status) {
                failures.add(status);
            }
        };
        new RequestUtils.Builder(base + "/ok").callback(callback).request(Result.class);
        await(() -> !successes.isEmpty());
        assertEquals("coins", ((Result) successes.get(0)).data);

        new RequestUtils.Builder(base + "/denied").callback(callback).request(Result.class);
        await(() -> !failures.isEmpty());
        assertEquals(10100, failures.get(0).code);
        assertEquals("token expired", failures.get(0).message);
    }

    @Test
    public void aDownloadIsWrittenToTheTargetWithProgressPosted() throws Exception {
        File target = new File(App.get().getCacheDir(), "offline/h5.zip");
        List<Object> done = new ArrayList<>();
        new RequestUtils.Builder(base + "/h5.zip").callback(new DownloadCallback() {
            @Override
            public void onSuccess(Object info) {
                done.add(info);
            }
        }).download(target);
        await(() -> !done.isEmpty());

        assertArrayEquals(ZIP, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());
        synchronized (progress) {
            ProgressUpdateEvent last = progress.get(progress.size() - 1);
            assertEquals(ZIP.length, last.bytes);
            assertEquals(100, last.progress);
            assertTrue(last.done);
        }
    }

    @Test
    public void theDnsIsSwitchedAfterFiveFailedRequests() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DnsHelper dns = DnsHelper.getInstance(App.get());
        List<APIStatus> failures = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            assertFalse(dns.isSwitched());
            new RequestUtils.Builder("http://127.0.0.1:" + closedPort + "/ok").callback(new ResultCallback() {
                @Override
                public void onFailed(APIStatus status) {
                    failures.add(status);
                }
            }).request(Result.class);
            int expected = i;
            await(() -> failures.size() == expected);
            assertEquals(500, failures.get(i - 1).code);
        }
        assertTrue(dns.isSwitched());
    }
}
