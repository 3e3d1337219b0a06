/*
 * Process-wide singleton that builds and caches Retrofit service proxies. getService goes to
 * createRetrofitService, which looks up a proxy by the interface's canonical name in a ten-entry
 * LRU cache. On a miss it builds one from an ApiConfig kept per interface in a static map, and
 * each config carries its own OkHttpClient. The client's application interceptors call back into
 * this class: interceptWithLocation appends login, device and location query parameters and can
 * fold a POST form into one encoded field, and interceptFormBody relabels POST forms as UTF-8.
 * Most methods first offer the call to the static trampoline and return its value when it reports
 * the call handled without calling the original.
 */
package com.norvarel.seafood.common.network2;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Base64;

import com.sylelix.innosdk.pb.InnoMain;
import com.sylelix.innosecure.InnoSecureUtils;
import com.norvarel.agile.lifecycle.ServiceLocator;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.location.LocationHelper;
import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.app.AppEnv;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.AppInfoUtils;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.qukan.api.core.ApiConfig;
import com.qukan.api.core.RetrofitFactory;
import com.qukan.api.logger.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient implements ServiceLocator {
    /**
     * Created lazily by getInstance under a lock on the class.
     */
    private static RetrofitClient instance;
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Service proxies keyed by interface canonical name, at most 10. An evicted proxy is rebuilt
     * from the ApiConfig still held in clientCache, so eviction costs a new create call, not a new
     * OkHttpClient.
     */
    private LruCache<String, Object> serviceCache;

    private RetrofitClient() {

    }

    public static RetrofitClient getInstance() {
        MethodBeat.i(620);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 8184, null, new Object[0], RetrofitClient.class);
            if (result.handled && !result.callOriginal) {
                RetrofitClient returnValue = (RetrofitClient) result.value;
                MethodBeat.o(620);
                return returnValue;
            }
        }
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }

        MethodBeat.o(620);
        return instance;
    }

    @Override
    public <T> T getService(Class<T> cls) {
        MethodBeat.i(621);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8185, this, new Object[]{cls}, Object.class);
            if (result.handled && !result.callOriginal) {
                T returnValue = (T) result.value;
                MethodBeat.o(621);
                return returnValue;
            }
        }
        // Every service comes from createRetrofitService, so all services share the interceptor,
        // converter and client setup made there.
        T service = createRetrofitService(cls);
        MethodBeat.o(621);
        return service;
    }

    /**
     * One ApiConfig, and with it one OkHttpClient, per interface canonical name. It is static, so
     * it outlives any instance, and it is guarded by synchronizing on the map itself.
     */
    private static Map<String, ApiConfig> clientCache;

    static {
        MethodBeat.i(634);
        clientCache = new HashMap<>();
        MethodBeat.o(634);
    }

    public Context getContext() {
        MethodBeat.i(622);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8186, this, new Object[0], Context.class);
            if (result.handled && !result.callOriginal) {
                Context returnValue = (Context) result.value;
                MethodBeat.o(622);
                return returnValue;
            }
        }
        // The BaseApplication instance, which the interceptors use for device, channel, network
        // and location lookups.
        Context context = BaseApplication.getInstance();
        MethodBeat.o(622);
        return context;
    }

    private <T> T createRetrofitService(Class<T> cls) {
        MethodBeat.i(623);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8187, this, new Object[]{cls}, Object.class);
            if (result.handled && !result.callOriginal) {
                T returnValue = (T) result.value;
                MethodBeat.o(623);
                return returnValue;
            }
        }
        // Created on first use rather than in the private constructor.
        if (serviceCache == null) {
            serviceCache = new LruCache<>(10);
        }

        // Outside debug builds, undeliverable RxJava errors go to ErrorConsumer to be logged.
        // Without a handler, RxJava passes them to the thread's uncaught exception handler. A
        // handler that is already set is left in place.
        if (!AppEnv.isDebug()) {
            if (RxJavaPlugins.getErrorHandler() == null) {
                RxJavaPlugins.setErrorHandler(ErrorConsumer.instance);
            }
        }

        String key = cls.getCanonicalName();

        T unit = (T) serviceCache.get(key);
        if (unit == null) {

            ApiConfig apiConfig;
            // Lookup and creation share one lock, so concurrent first calls for the same interface
            // build a single ApiConfig and client.
            synchronized (clientCache) {
            apiConfig = clientCache.get(key);
            if (apiConfig == null) {
                // Order matters here. The Gson factory returns a converter for every type, so the
                // scalars factory must come before it to be reached. The location interceptor is
                // added before the form one.
                apiConfig = new ApiConfig.Builder()
                        .baseUrl(AppConstants.cachedValue)
                        .timeout(30L)
                        .addInterceptor(createLocationInterceptor())
                        .addInterceptor(createFormInterceptor())
                        .addConverterFactory(createScalarsConverterFactory())
                        .addConverterFactory(createConverterFactory())
                        .networkInterceptor(new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.NONE))
                        .build();

                // The client is built from the finished config and stored on it before caching, so
                // RetrofitFactory.build gets a config that already carries its client.
                OkHttpClient client = buildClient(apiConfig);
                apiConfig.client = client;
                clientCache.put(key, apiConfig);
            }
            }

            unit = RetrofitFactory.build(apiConfig).create(cls);
            serviceCache.put(key, unit);
        }

        MethodBeat.o(623);
        return unit;
    }

    /**
     * Target of ErrorConsumer: it logs the message at debug level and does not rethrow, so the
     * error goes no further.
     */
    static final void logUndeliverable(Throwable throwable) throws Exception {
        MethodBeat.i(633);
        Logger.d("Retrofit", "Undeliverable exception received, not sure what to do" + throwable.getMessage());
        MethodBeat.o(633);
    }

    private Interceptor createLocationInterceptor() {
        MethodBeat.i(624);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8188, this, new Object[0], Interceptor.class);
            if (result.handled && !result.callOriginal) {
                Interceptor returnValue = (Interceptor) result.value;
                MethodBeat.o(624);
                return returnValue;
            }
        }
        // Coordinates are fetched once, when the interceptor is built. The interceptor then reads
        // this same array on every later request through the cached client.
        double[] coords = LocationHelper.getCoordinates(getContext());
        Interceptor interceptor = new LocationInterceptor(this, coords);
        MethodBeat.o(624);
        return interceptor;
    }

    // Adds the common query parameters; URLs carrying the marker are stripped of it
    // and their POST form fields are sent encrypted as a single "qdata" field.
    final Response interceptWithLocation(double[] coords, Interceptor.Chain chain) throws IOException {
        MethodBeat.i(632);
        Request request = chain.request();
        boolean isContainSpecialPacket = false;
        HttpUrl innerHttpUrl;
        if (request.url().toString().contains("'enc&&&&&rypt'")) {
            isContainSpecialPacket = true;
            String locationCoordinate = request.url().toString();
            String[] urls = locationCoordinate.split("'enc&&&&&rypt'");
            String tempUrl = "";
            for (int i = 0; i < urls.length; i++) {
                tempUrl += urls[i];
            }
            // The joined string is parsed again, and the flag set above keeps the fact that the
            // marker was present for the body step below.
            innerHttpUrl = HttpUrl.parse(tempUrl);

        } else {
            innerHttpUrl = request.url();
        }

        // addQueryParameter appends, so a parameter the caller already set appears twice instead
        // of being replaced. Each value except lat and lon is fetched anew on every request.
        innerHttpUrl = innerHttpUrl.newBuilder()
                .addQueryParameter("token", LoginUtils.getLoginToken())
                .addQueryParameter("tk", loadInnoInfo())
                .addQueryParameter("member_id", LoginUtils.getUserId())
                .addQueryParameter("deviceCode", DeviceUtils.getDeviceId(getContext()))
                .addQueryParameter("version", "" + AppUtils2.getVersionCode())
                .addQueryParameter("OSVersion", DeviceUtils.getOsVersion())
                .addQueryParameter("dtu", AppUtils2.getChannel(getContext()))
                .addQueryParameter("lat", String.valueOf(coords[0]))
                .addQueryParameter("lon", String.valueOf(coords[1]))
                .addQueryParameter("os", "1")
                .addQueryParameter("network", NetworkUtil.getNetworkTypeName(getContext()))
                .addQueryParameter("time", "" + System.currentTimeMillis())
                .addQueryParameter("uuid", DeviceUtils.getUuid(getContext()))
                .addQueryParameter("versionName", AppUtils2.getVersionName())
                .build();

        // The body is folded only when the URL carried the marker, the method is POST and the body
        // is a FormBody. Any other request keeps its body and only gets the new URL.
        if (isContainSpecialPacket && TextUtils.equals(request.method(), "POST") &&
                request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            HashMap<String, String> params = new HashMap<>();
            // Names and values are taken in percent-encoded form. A repeated name keeps only its
            // last value, and an empty form produces an empty JSON object.
            if (formBody.size() > 0) {
                for (int i = 0; i < formBody.size(); i++) {
                    params.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }
            // If encryptParams returns an empty string, the request is still sent with an empty
            // qdata field.
            String encrypytBody = encryptParams(params);
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("qdata", encrypytBody);
            // The original form fields are replaced entirely by the single qdata field, and the
            // request is sent to the rewritten URL.
            Response response = chain.proceed(request.newBuilder().post(formBuilder.build()).url(innerHttpUrl).build());
            MethodBeat.o(632);
            return response;
        }

        // Every other request is sent with its original body and the new URL.
        Response response = chain.proceed(request.newBuilder().url(innerHttpUrl).build());
        MethodBeat.o(632);
        return response;
    }

    private String encryptParams(HashMap<String, String> params) {
        MethodBeat.i(625);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8189, this, new Object[]{params}, String.class);
            if (result.handled && !result.callOriginal) {
                String returnValue = (String) result.value;
                MethodBeat.o(625);
                return returnValue;
            }
        }
        // Keys are written in HashMap iteration order, so the JSON does not keep the form's field
        // order.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> each : params.entrySet()) {
                jsonObject.put(each.getKey(), each.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        // The JSON text and the app package name go to InnoSecureUtils.secureSo. A null result is
        // logged and becomes an empty string; otherwise the bytes are Base64-encoded with NO_WRAP,
        // so the result has no line breaks and fits in one form value.
        byte[] encryptByte = InnoSecureUtils.secureSo(App.get(), s, AppInfoUtils.getAppPackageName(BaseApplication.getInstance()));
        if (null == encryptByte) {
            Logger.log("inno secure failed");
            MethodBeat.o(625);
            return "";
        } else {
            String encoded = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            MethodBeat.o(625);
            return encoded;
        }

    }

    private Interceptor createFormInterceptor() {
        MethodBeat.i(626);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8191, this, new Object[0], Interceptor.class);
            if (result.handled && !result.callOriginal) {
                Interceptor returnValue = (Interceptor) result.value;
                MethodBeat.o(626);
                return returnValue;
            }
        }
        // Each new ApiConfig gets its own FormEncodingInterceptor, and each one calls back into
        // this singleton.
        Interceptor interceptor = new FormEncodingInterceptor(this);
        MethodBeat.o(626);
        return interceptor;
    }

    final Response interceptFormBody(Interceptor.Chain chain)
            throws IOException {
        MethodBeat.i(631);
        // Only the content type reported for the body changes. Its bytes and length come from the
        // original body, and requests that are not POST forms are rebuilt unchanged.
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        final RequestBody originalBody = request.body();
        // POST form bodies are re-sent with an explicit UTF-8 form content type
        if (TextUtils.equals(request.method(), "POST") && (originalBody instanceof FormBody)) {
            RequestBody formBody = new FormRequestBody(originalBody);
            builder.post(formBody);
        }

        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        MethodBeat.o(631);
        return response;
    }

    /**
     * Delegates to the wrapped body but reports a UTF-8 form content type.
     */
    private static final class FormRequestBody extends RequestBody {
        /**
         * A trampoline slot separate from RetrofitClient's own field.
         */
        public static MethodTrampoline sMethodTrampoline;
        private final RequestBody originalBody;

        FormRequestBody(RequestBody originalBody) {
            this.originalBody = originalBody;
        }

        @Override
        public MediaType contentType() {
            MethodBeat.i(639);
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8204, this, new Object[0], MediaType.class);
                if (result.handled && !result.callOriginal) {
                    MediaType returnValue = (MediaType) result.value;
                    MethodBeat.o(639);
                    return returnValue;
                }
            }
            // FormBody reports application/x-www-form-urlencoded without a charset. This adds
            // charset=UTF-8 while the bytes written stay the same.
            MediaType type = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            MethodBeat.o(639);
            return type;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            MethodBeat.i(640);
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8205, this, new Object[]{sink}, Void.TYPE);
                if (result.handled && !result.callOriginal) {
                    MethodBeat.o(640);
                    return;
                }
            }
            originalBody.writeTo(sink);
            MethodBeat.o(640);
        }

        @Override
        public long contentLength() throws IOException {
            MethodBeat.i(641);
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8206, this, new Object[0], Long.TYPE);
                if (result.handled && !result.callOriginal) {
                    long returnValue = (Long) result.value;
                    MethodBeat.o(641);
                    return returnValue;
                }
            }
            // Delegating keeps the reported length equal to what writeTo actually writes.
            long contentLength = originalBody.contentLength();
            MethodBeat.o(641);
            return contentLength;
        }
    }

    private Converter.Factory createConverterFactory() {
        MethodBeat.i(627);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8192, this, new Object[0], Converter.Factory.class);
            if (result.handled && !result.callOriginal) {
                Converter.Factory returnValue = (Converter.Factory) result.value;
                MethodBeat.o(627);
                return returnValue;
            }
        }
        // The Gson factory built with GsonUtils' default Gson.
        Converter.Factory factory = GsonConverterFactory2.createDefault();
        MethodBeat.o(627);
        return factory;
    }

    private Converter.Factory createScalarsConverterFactory() {
        MethodBeat.i(628);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8193, this, new Object[0], Converter.Factory.class);
            if (result.handled && !result.callOriginal) {
                Converter.Factory returnValue = (Converter.Factory) result.value;
                MethodBeat.o(628);
                return returnValue;
            }
        }
        // Converts String and primitive or boxed scalar bodies; it is registered ahead of the Gson
        // factory.
        Converter.Factory factory = ScalarsConverterFactory.create();
        MethodBeat.o(628);
        return factory;
    }

    private String loadInnoInfo() {
        MethodBeat.i(629);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8195, this, new Object[0], String.class);
            if (result.handled && !result.callOriginal) {
                String returnValue = (String) result.value;
                MethodBeat.o(629);
                return returnValue;
            }
        }
        // Becomes the tk query parameter and is loaded again on every request.
        String info = InnoMain.loadInfo(BaseApplication.getInstance());
        MethodBeat.o(629);
        return info;
    }

    /**
     * Static and not cached itself; createRetrofitService calls it once for each new ApiConfig.
     */
    private static OkHttpClient buildClient(ApiConfig apiConfig) {
        MethodBeat.i(630);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(10, 8197, null, new Object[]{apiConfig}, OkHttpClient.class);
            if (result.handled && !result.callOriginal) {
                OkHttpClient returnValue = (OkHttpClient) result.value;
                MethodBeat.o(630);
                return returnValue;
            }
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added, so the config's
        // interceptors see each request before HostMap does.
        for (Interceptor interceptor : apiConfig.interceptors) {
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(new HostMap());

        // A config without a network interceptor gets none.
        if (apiConfig.networkInterceptor != null) {
            builder.addNetworkInterceptor(apiConfig.networkInterceptor);
        }

        // Host names are resolved through HttpDnsResolver instead of OkHttp's default system DNS.
        builder.dns(HttpDnsResolver.getInstance(BaseApplication.getInstance()));

        // The timeout of 30 set in createRetrofitService becomes 30 seconds each for connect, read
        // and write.
        builder.connectTimeout(apiConfig.timeout, TimeUnit.SECONDS)
                .readTimeout(apiConfig.timeout, TimeUnit.SECONDS)
                .writeTimeout(apiConfig.timeout, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        MethodBeat.o(630);
        return client;
    }
}
