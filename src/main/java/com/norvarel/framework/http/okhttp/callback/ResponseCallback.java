package com.norvarel.framework.http.okhttp.callback;

import okhttp3.Call;

/**
 * The outcome of an OkHttpUtils request, on the main thread: the body text, or the error.
 */
public abstract class ResponseCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
