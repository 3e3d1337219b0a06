package com.norvarel.open.biz.login.callback;

/**
 * Result of one login-module call: exactly one of the three methods runs.
 */
public interface LoginCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable);

    void onCancel();
}
