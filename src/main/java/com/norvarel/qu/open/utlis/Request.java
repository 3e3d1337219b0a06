/*
 * Performs a blocking HTTP GET and returns the response body decoded as UTF-8 text, or an empty
 * string when anything fails. get opens the connection, applies the timeouts and the caller's
 * headers, then hands the input stream to getBody, which drains it. Both methods first offer the
 * call to the static sMethodTrampoline, and when it reports the call handled without asking for
 * the original code, its value is returned and the rest of the method is skipped.
 */
package com.norvarel.qu.open.utlis;

import android.util.Log;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Request {

    /**
     * Both timeouts are in milliseconds, so 5 * 1000 gives five seconds to connect and five
     * seconds for each read.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 5 * 1000;
    private static final String TAG = "Request";
    public static MethodTrampoline sMethodTrampoline;

    public Request() {
    }

    public static String get(String url, Map<String, String> headers) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(9, 5309, null, new Object[]{url, headers}, String.class);
            if (result.handled && !result.callOriginal) {
                return (String) result.value;
            }
        }

        // Starts as an empty string, so a bad URL, a timeout or an error status thrown by
        // getInputStream still returns "" rather than null.
        String data = "";
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // A null map adds no headers, and each entry replaces any earlier value set for the
            // same key.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            is = conn.getInputStream();
            data = getBody(is);
        } catch (Exception e) {
            // The failure is only logged, so callers cannot tell an error apart from an empty
            // body.
            Log.i(TAG, String.format("%s, %s", "请求失败 -> ", e.getMessage()));
            e.printStackTrace();
        } finally {
            // Closing the stream and disconnecting run whether or not the request succeeded, and a
            // close error is only printed.
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    private static String getBody(InputStream is) throws Exception {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(10, 5310, null, new Object[]{is}, String.class);
            if (result.handled && !result.callOriginal) {
                return (String) result.value;
            }
        }

        // Reads in 1024-char chunks until read returns -1, so a 2500-char body takes three reads
        // of 1024, 1024 and 452 chars; the stream itself is closed by get.
        char[] buffer = new char[1024];
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(is, "UTF-8");
        int len;
        while ((len = reader.read(buffer, 0, buffer.length)) >= 0) {
            sb.append(buffer, 0, len);
        }
        return sb.toString();
    }
}
