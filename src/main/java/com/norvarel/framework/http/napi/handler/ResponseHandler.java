package com.norvarel.framework.http.napi.handler;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;

/**
 * The outcome of a request: the answer body (a String) with its HTTP code, a failure, or a cancel.
 */
public interface ResponseHandler {
    void onSuccess(@Nullable HttpRequest request, int code, Object data);

    void onFailed(@Nullable HttpRequest request, String message, Throwable throwable);

    void onCancel(@Nullable HttpRequest request);
}
