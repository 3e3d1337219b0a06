/*
 * OkHttp application interceptor that holds a coordinate array given by RetrofitClient when it was
 * built. It passes each request chain, with that array, to RetrofitClient.interceptWithLocation,
 * which adds the shared query parameters. A trampoline, when installed, may return its own
 * Response.
 */
package com.norvarel.seafood.common.network2;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LocationInterceptor implements Interceptor {
    public static MethodTrampoline sMethodTrampoline;

    private final RetrofitClient client;
    /**
     * Read as lat at index 0 and lon at index 1, so it needs at least two elements. The same array
     * reference is used for every request through this interceptor.
     */
    private final double[] location;

    LocationInterceptor(RetrofitClient client, double[] location) {

        this.client = client;
        this.location = location;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        MethodBeat.i(637);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8199, this, new Object[]{chain}, Response.class);

            if (result.handled && !result.callOriginal) {
                Response returnValue = (Response) result.value;
                MethodBeat.o(637);
                return returnValue;
            }
        }
        Response proceed = client.interceptWithLocation(location, chain);
        MethodBeat.o(637);
        return proceed;
    }
}
