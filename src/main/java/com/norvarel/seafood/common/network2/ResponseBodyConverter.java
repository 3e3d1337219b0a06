/*
 * Retrofit response converter that reads a JSON body through the Gson TypeAdapter and enforces the
 * server's result code. convert delegates to parseBody, which after an optional trampoline
 * override parses the whole stream, records the time on BaseResponseBean results and returns them
 * only when their code is zero.
 */
package com.norvarel.seafood.common.network2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.core.QukanUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.qukan.api.ResultException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static MethodTrampoline sMethodTrampoline;

    private final TypeAdapter<T> adapter;
    private final Gson gson;


    ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        MethodBeat.i(615);
        T parsed = parseBody ( value );
        MethodBeat.o(615);
        return parsed;
    }


    public T parseBody(ResponseBody body) throws IOException {
        MethodBeat.i(614);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (1, 8180, this, new Object[]{body}, Object.class);
            if (result.handled && !result.proceed) {
                Object patched = result.value;
                MethodBeat.o(614);
                return (T) patched;
            }
        }


        // charStream decodes with the body's declared charset, defaulting to UTF-8; the finally
        // block closes the body on every exit, normal or thrown.
        JsonReader jsonReader = gson.newJsonReader ( body.charStream () );
        try {
            T result = adapter.read ( jsonReader );
            // Rejects trailing content: for input such as {} {} the adapter reads the first object
            // and peek then sees another token, not END_DOCUMENT.
            if (jsonReader.peek () != JsonToken.END_DOCUMENT) {
                MethodBeat.o(614);
                throw new JsonIOException ( "JSON document was not fully consumed." );
            }


            if (result instanceof BaseResponseBean) {
                // currentTime is passed on before the code check, so it is recorded for error
                // responses too.
                QukanUtils.qukCore ().setCurrentTime ( ((BaseResponseBean) result).currentTime );

                // Zero is success; any other code becomes a ResultException carrying the bean's
                // code and message.
                if (((BaseResponseBean) result).getCode() == 0) {
                    return result;
                } else {
                    MethodBeat.o(614);
                    throw new ResultException ( ((BaseResponseBean) result).getCode(), ((BaseResponseBean) result).getMessage() );
                }
            }

            // Results of other types are logged and still returned without a code check.
            Logger.error ( "return type not extend BaseResponseBean" );
            return result;
        } finally {
            body.close ();
            MethodBeat.o(614);
        }
    }
}
