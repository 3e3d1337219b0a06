/*
 * Posts a JSON string with optional headers and reuses HttpClient.send, so the handle, threading
 * and handler rules are the same as for form requests.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.http.napi.handler.ResponseHandler;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON requests: the body is POSTed as application/json with the given headers.
 */
public final class HttpExecutor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpExecutor instance = new HttpExecutor();

    public static HttpExecutor getInstance() {
        return instance;
    }

    public HttpRequest request(String url, Map<String, String> headers, String json, ResponseHandler handler) {
        // Because the media type names a charset, OkHttp encodes the string as UTF-8.
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces instead of appending, so each name ends up with a single value.
                request.header(header.getKey(), header.getValue());
            }
        }
        return HttpClient.send(request, handler);
    }
}
