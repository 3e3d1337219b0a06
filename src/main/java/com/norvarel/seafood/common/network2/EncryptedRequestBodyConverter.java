/*
 * Retrofit request converter that turns a value into an encrypted request body. convert hands off
 * to toRequestBody, which serializes the value with the Gson TypeAdapter into UTF-8 JSON text,
 * logs it, passes it to encrypt and wraps the result in an OkHttp RequestBody. encrypt runs the
 * text through InnoSecureUtils with the app context and package name and Base64-encodes the
 * returned bytes. toRequestBody and encrypt first offer the call to sMethodTrampoline, and a
 * handled, non-proceeding result replaces that step's output.
 */
package com.norvarel.seafood.common.network2;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.AppInfoUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class EncryptedRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static MethodTrampoline sMethodTrampoline;

    private static final MediaType mediaType;
    private static final Charset charset;

    static {
        MethodBeat.i(613);
        // The body is labelled JSON even though its content is the Base64 text produced by
        // encrypt.
        mediaType = MediaType.parse ( "application/json; charset=UTF-8" );
        charset = Charset.forName ( "UTF-8" );
        MethodBeat.o(613);
    }

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    EncryptedRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        MethodBeat.i(612);
        // Delegates directly; interception and the trace bracket for the real work happen in
        // toRequestBody.
        RequestBody body = toRequestBody ( value );
        MethodBeat.o(612);
        return body;
    }

    public RequestBody toRequestBody(T object) throws IOException {
        MethodBeat.i(610);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (1, 8178, this, new Object[]{object}, RequestBody.class);
            if (result.handled && !result.proceed) {
                RequestBody patched = (RequestBody) result.value;
                MethodBeat.o(610);
                return patched;
            }
        }

        // Serializes into an in-memory okio Buffer through a UTF-8 writer so the JSON can be read
        // back as a string before encryption.
        Buffer buffer = new Buffer ();
        OutputStreamWriter writer = new OutputStreamWriter ( buffer.outputStream (), charset );
        JsonWriter jsonWriter = gson.newJsonWriter ( writer );
        adapter.write ( jsonWriter, object );
        // Closing the JsonWriter flushes the OutputStreamWriter; without it buffered characters
        // would not reach the Buffer and the read below could return truncated JSON.
        jsonWriter.close ();
        String originalString = buffer.readByteString ().utf8 ();
        Logger.debug("RequestBody", "originalString->");
        Logger.debug("RequestBody", originalString);
        String encryptString = encrypt ( originalString );
        Logger.debug("RequestBody", "encryptString->");
        Logger.debug("RequestBody", encryptString);
        RequestBody body = RequestBody.create ( mediaType, encryptString );
        MethodBeat.o(610);
        return body;
    }

    private String encrypt(String originalString) {
        MethodBeat.i(611);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (2, 8179, this, new Object[]{originalString}, String.class);
            if (result.handled && !result.proceed) {
                String patched = (String) result.value;
                MethodBeat.o(611);
                return patched;
            }
        }

        byte[] secure = InnoSecureUtils.secureSo ( App.get(), originalString, AppInfoUtils.getAppPackageName ( BaseApplication.getInstance() ) );
        // A null result from secureSo yields an empty string, so toRequestBody builds an empty
        // body instead of throwing.
        if (null == secure) {
            Logger.error("inno secure failed");
            MethodBeat.o(611);
            return "";
        } else {
            // NO_WRAP keeps the Base64 output on one line with no trailing newline.
            String encoded = Base64.encodeToString ( secure, Base64.NO_WRAP );
            MethodBeat.o(611);
            return encoded;
        }
    }
}
