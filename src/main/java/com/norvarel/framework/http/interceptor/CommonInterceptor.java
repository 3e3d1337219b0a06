/*
 * Supplies one shared OkHttp interceptor that copies each outgoing request, sets the Os, Version
 * and Dtu headers on the copy and passes it down the chain.
 */
package com.norvarel.framework.http.interceptor;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.AppUtils2;

import okhttp3.Interceptor;

/**
 * Adds the app's common headers (os, version, channel) to each request.
 */
public final class CommonInterceptor {
    /**
     * header replaces any value of the same name already on the request, and the version and
     * channel are read again for every request.
     */
    private static final Interceptor instance = chain -> chain.proceed(chain.request().newBuilder()
            .header("Os", "android")
            .header("Version", AppUtils2.getVersionName())
            .header("Dtu", AppUtils2.getChannel(App.get()))
            .build());

    private CommonInterceptor() {
    }

    public static Interceptor getInstance() {
        return instance;
    }
}
