/*
 * Builds a GET request from a url, runs it on the shared RequestFactory client and delivers the
 * result to a ResponseCallback on the main thread. GetBuilder only collects the url. build freezes
 * it into a RequestCall, whose execute enqueues the call. Success and both failure paths are
 * posted through one main-looper Handler, and the id passed to the callback is always 0.
 */
package com.norvarel.framework.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.http.basic.RequestFactory;
import com.norvarel.framework.http.okhttp.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests: OkHttpUtils.get().url(url).build().execute(callback).
 */
public final class OkHttpUtils {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread OkHttp
     * answers on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            // Request.Builder.url throws for a null or malformed url, so a bad url fails here on
            // the caller's thread, not in the callback.
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final ResponseCallback callback) {
            RequestFactory.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx status is turned into an IOException, so it reaches onError
                        // the same way a transport failure does.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // The body is read on OkHttp's thread before posting, so the main thread
                        // does no network reads.
                        String body = response.body().string();
                        mainHandler.post(() -> callback.onResponse(body, 0));
                    } catch (IOException e) {
                        mainHandler.post(() -> callback.onError(call, e, 0));
                    } finally {
                        // Closing in finally releases the response on every path, including the
                        // error path.
                        response.close();
                    }
                }
            });
        }
    }
}
