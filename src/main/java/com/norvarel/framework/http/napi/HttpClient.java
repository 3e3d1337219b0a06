/*
 * Sends form-encoded POST requests through the shared client from RequestFactory and routes the
 * asynchronous outcome to a ResponseHandler. request turns the params into a form body and logs
 * the call. send, which HttpExecutor also uses, enqueues the call and returns at once with an
 * HttpRequest handle that can cancel it. Results arrive on OkHttp's callback thread: canceled
 * calls go to onCancel, transport or body-read errors go to onFailed, and a body that was read
 * goes to onSuccess or onFailed according to its HTTP status.
 */
package com.norvarel.framework.http.napi;

import com.norvarel.framework.http.basic.RequestFactory;
import com.norvarel.framework.http.napi.handler.ResponseHandler;
import com.norvarel.platform.log.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form requests: the params are POSTed as a form; the handler hears the outcome on OkHttp's thread.
 */
public final class HttpClient {
    private static final String TAG = "HttpClient";
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * loadingName names the request in the log.
     */
    public HttpRequest request(String url, Map<String, String> params, String loadingName, ResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        // With null params an empty form is still posted.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" instead of failing.
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Logger.log(TAG, "request " + loadingName + ": " + url);
        return send(new Request.Builder().url(url).post(form.build()), handler);
    }

    static HttpRequest send(Request.Builder request, final ResponseHandler handler) {
        Call call = RequestFactory.getInstance().getClient().newCall(request.build());
        // The handle keeps the call, so its cancel reaches the same call that the callback reports
        // on.
        final HttpRequest httpRequest = new HttpRequest(call.request().url().toString(), call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancel as a failure, so isCanceled is what separates it from a
                // real error.
                if (call.isCanceled()) {
                    handler.onCancel(httpRequest);
                } else {
                    handler.onFailed(httpRequest, e.getMessage(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A body-read error goes through onFailure, so a cancel during reading also
                    // ends as onCancel.
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    handler.onSuccess(httpRequest, response.code(), body);
                } else {
                    // A non-2xx answer still hands over the body text in the message, as in "404 "
                    // followed by the body; the throwable carries only the status.
                    handler.onFailed(httpRequest, response.code() + " " + body, new IOException("HTTP " + response.code()));
                }
            }
        });
        return httpRequest;
    }
}
