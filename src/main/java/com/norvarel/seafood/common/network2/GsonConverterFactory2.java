/*
 * Retrofit converter factory built around one Gson instance. Response bodies of any type are read
 * through ResponseBodyConverter, and request bodies are written through
 * EncryptedRequestBodyConverter, each given Gson's adapter for the declared type; string
 * conversion is left to Retrofit's default. Instances come only from the static factories:
 * createDefault uses GsonUtils.buildGson(), create takes a caller's Gson, and the private
 * constructor rejects null. Each method first offers the call to the static trampoline and returns
 * the trampoline's value when it reports the call handled without calling the original.
 */
package com.norvarel.seafood.common.network2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.norvarel.qu.open.share.utils.GsonUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory2 extends Converter.Factory {
    public static MethodTrampoline sMethodTrampoline;

    public static GsonConverterFactory2 createDefault() {
        MethodBeat.i(642);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8208, null, new Object[0], GsonConverterFactory2.class);
            if (result.handled && !result.callOriginal) {
                GsonConverterFactory2 returnValue = (GsonConverterFactory2) result.value;
                MethodBeat.o(642);
                return returnValue;
            }
        }
        // Gson settings come entirely from GsonUtils.buildGson(); to change them, call create with
        // another Gson.
        GsonConverterFactory2 gsonConverterFactory2 = create(GsonUtils.buildGson());
        MethodBeat.o(642);
        return gsonConverterFactory2;
    }

    public static GsonConverterFactory2 create(Gson gson) {
        MethodBeat.i(643);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8209, null, new Object[]{gson}, GsonConverterFactory2.class);

            if (result.handled && !result.callOriginal) {
                GsonConverterFactory2 returnValue = (GsonConverterFactory2) result.value;
                MethodBeat.o(643);
                return returnValue;
            }
        }
        GsonConverterFactory2 gsonConverterFactory2 = new GsonConverterFactory2(gson);
        MethodBeat.o(643);
        return gsonConverterFactory2;

    }

    private final Gson gson;

    private GsonConverterFactory2(Gson gson) {
        MethodBeat.i(644);
        // MethodBeat.o is called before the throw so the i/o pair for id 644 stays matched on the
        // failure path as well.
        if (gson == null) {
            NullPointerException exception = new NullPointerException("gson == null");
            MethodBeat.o(644);
            throw exception;
        }
        this.gson = gson;
        MethodBeat.o(644);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        MethodBeat.i(645);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8210, this, new Object[]{type, annotations, retrofit}, Converter.class);
            if (result.handled && !result.callOriginal) {
                Converter returnValue = (Converter) result.value;
                MethodBeat.o(645);
                return returnValue;
            }
        }
        // Returns a converter for every type, never null, so Retrofit stops at this factory; a
        // factory meant to handle some types itself must be registered before this one.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        ResponseBodyConverter responseBodyConverter = new ResponseBodyConverter<>(gson, adapter);
        MethodBeat.o(645);
        return responseBodyConverter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        MethodBeat.i(646);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8211, this, new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, Converter.class);
            if (result.handled && !result.callOriginal) {
                Converter returnValue = (Converter) result.value;
                MethodBeat.o(646);
                return returnValue;
            }
        }
        // Uses the same adapter lookup as responses. gson.getAdapter throws
        // IllegalArgumentException when Gson cannot build an adapter for the type, so an
        // unsupported parameter type fails when the converter is requested.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        EncryptedRequestBodyConverter reqBodyConverter = new EncryptedRequestBodyConverter<>(gson, adapter);
        MethodBeat.o(646);
        return reqBodyConverter;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        MethodBeat.i(647);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8212, this, new Object[]{type, annotations, retrofit}, Converter.class);

           if (result.handled && !result.callOriginal) {

               Converter returnValue = (Converter) result.value;
               MethodBeat.o(647);
               return returnValue;
           }
        }
        // Converter.Factory's default returns null, so Retrofit falls back to its built-in
        // conversion for @Query, @Path and similar parameters.
        Converter converter = super.stringConverter(type, annotations, retrofit);
        MethodBeat.o(647);
        return converter;
    }
}
