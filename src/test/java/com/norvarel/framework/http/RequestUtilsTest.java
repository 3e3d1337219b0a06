/*
 * Sends RequestUtils.Builder requests whose failures land in a list through
 * ResultCallback.onFailed, and polls with await until they arrive, since answers come back
 * asynchronously. One test reads an error code out of the backend's answer. The other sends
 * requests to a closed local port and watches DnsHelper switch after the fifth failure.
 */
package com.norvarel.framework.http;

import static backend.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.dns.DnsHelper;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.AbsBaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The error paths of RequestUtils (its downloads are the H5 offline packages' path, in H5OfflineTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    /**
     * Answer body model: code 0 alone counts as success, and any other code is reported as a
     * failure carrying the code and message.
     */
    public static class Result implements AbsBaseResult {
        int code;
        String message;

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

    private static ResultCallback failuresTo(List<APIStatus> failures) {
        return new ResultCallback() {
            @Override
            public void onFailed(APIStatus status) {
                failures.add(status);
            }
        };
    }

    @Test
    public void anErrorCodeInTheAnswerBecomesAnApiStatus() {
        List<APIStatus> failures = new ArrayList<>();
        new RequestUtils.Builder(TestBackend.get().url() + "/v2/user_center/index").callback(failuresTo(failures))
                .request(Result.class);     // without a token: code 10100
        await(() -> !failures.isEmpty());
        assertEquals(BackendServer.CODE_TOKEN_INVALID, failures.get(0).code);
        assertEquals("token invalid, please sign in again", failures.get(0).message);
    }

    @Test
    public void theDnsIsSwitchedAfterFiveFailedRequests() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves a port nothing
        // listens on, so each request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        DnsHelper dns = DnsHelper.getInstance(App.get());
        List<APIStatus> failures = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            assertFalse(dns.isSwitched());
            new RequestUtils.Builder("http://127.0.0.1:" + closedPort + "/ok").callback(failuresTo(failures))
                    .request(Result.class);
            // A copy is needed because the lambda wants an effectively final value. The shared
            // list grows by one per request, so after the third request it waits for size 3.
            int expected = i;
            await(() -> failures.size() == expected);
            // A connection failure is reported with code 500.
            assertEquals(500, failures.get(i - 1).code);
        }
        assertTrue(dns.isSwitched());
    }
}
