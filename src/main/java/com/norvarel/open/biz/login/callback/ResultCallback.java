package com.norvarel.open.biz.login.callback;

/**
 * Result of a call made for a bridge: onSuccess or onError, then onFinish.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);

    void onFinish();
}
