package com.norvarel.framework.http.napi;

import okhttp3.Call;

/**
 * The handle of one request sent through HttpClient or HttpExecutor.
 */
public class HttpRequest {
    public final String url;
    final Call call;

    HttpRequest(String url, Call call) {
        this.url = url;
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
