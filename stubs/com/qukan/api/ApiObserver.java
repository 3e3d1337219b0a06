/*
 * Stand-in for com.qukan.api.ApiObserver of the maker's network library (not served): an RxJava Observer whose
 * errors arrive as one ApiException (the envelope code of a ResultException, the HTTP status of an HttpException,
 * -1 for any other failure such as no network).
 */
package com.qukan.api;

import com.norvarel.agile.exception.ApiException;

import io.reactivex.Observer;
import retrofit2.HttpException;

public abstract class ApiObserver<T> implements Observer<T> {
    public static final int CODE_UNKNOWN = -1;

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else if (e instanceof ResultException) {
            onError(new ApiException(((ResultException) e).getCode(), e.getMessage()));
        } else if (e instanceof HttpException) {
            onError(new ApiException(((HttpException) e).code(), e.getMessage()));
        } else {
            onError(new ApiException(CODE_UNKNOWN, e.getMessage()));
        }
    }

    public void onError(ApiException e) {
    }

    @Override
    public void onComplete() {
    }
}
