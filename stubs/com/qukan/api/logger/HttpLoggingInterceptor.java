/*
 * Stand-in for com.qukan.api.logger.HttpLoggingInterceptor of the maker's network library (not served): hands on
 * to OkHttp's logging interceptor at the same level.
 */
package com.qukan.api.logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {
        NONE
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate = new okhttp3.logging.HttpLoggingInterceptor();

    public HttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
