/*
 * An OkHttp interceptor that passes each request down the chain unchanged. It turns a
 * NullPointerException whose message mentions the SSL session key into an IOException, so callers
 * see an ordinary network failure; any other NullPointerException is rethrown.
 */
package com.norvarel.framework.http;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SslSessionInterceptor implements Interceptor {
    public static String SSL_SESSION_KEY = "ssl_session";
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public Response intercept(Chain chain) throws IOException {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1070, this, new Object[]{chain
            }, Response.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (Response)patchResult.result;
            }
        }
        
        try {
            return chain.proceed(chain.request());
        } catch (NullPointerException e) {
            // The message is lowercased before matching, so the key must stay lowercase to match;
            // a null message never matches.
            if (e.getMessage() != null && e.getMessage().toLowerCase().contains(SSL_SESSION_KEY)) {
                throw new IOException(e.getMessage());
            }
            throw e;
        }
    }
}
