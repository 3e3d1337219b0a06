/*
 * OkHttp application interceptor that hands each request chain to RetrofitClient.interceptFormBody
 * on the client that created it. That method relabels POST form bodies as UTF-8 form content. A
 * trampoline, when installed, may return its own Response instead.
 */
package com.norvarel.seafood.common.network2;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class FormEncodingInterceptor implements Interceptor {
    public static MethodTrampoline sMethodTrampoline;

    private final RetrofitClient client;

    FormEncodingInterceptor(RetrofitClient client) {

        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        MethodBeat.i(638);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8201, this, new Object[]{chain}, Response.class);

            if (result.handled && !result.callOriginal) {
                Response returnValue = (Response) result.value;
                MethodBeat.o(638);
                return returnValue;
            }
        }
        // All request rewriting happens in the client; this class only forwards the chain and
        // returns the response unchanged.
        Response proceed = client.interceptFormBody(chain);
        MethodBeat.o(638);
        return proceed;
    }
}
