/*
 * Builds Retrofit instances and ApiService proxies from the clients of RequestFactory and the base
 * URL in ApiConfig, then turns service observables into ApiRequest2 requests whose outcome reaches
 * a ResultCallback or an EventBusCallback. Every public method first offers its call to the static
 * trampoline. When the trampoline's result is handled and not pass-through, the method returns
 * that result and skips its own body. The typed request path parses the success payload into a
 * given class with JSONUtils and sends it through onResponse, while the untyped path forwards the
 * raw payload to onSuccess. The execute path is synchronous, and the download and EventBus paths
 * hand the callback to ApiRequest2 without a wrapper.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.ApiConfig;
import com.norvarel.framework.http.basic.ApiService;
import com.norvarel.framework.http.basic.RequestFactory;
import com.norvarel.framework.http.callback.EventBusCallback;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.norvarel.framework.http.parser.StringConverterFactory;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求转成rxjava
 */

public class RetrofitClient {
    /**
     * Shared by all instances; while it is null every method runs its own body, and each method
     * reads it once into a local, so a change during the call doesn't switch paths halfway.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Shared media types for request bodies; they are public and not final, so any code can
     * replace them for every caller.
     */
    public static MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    public static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data");
    public static MediaType FORM_URLENCODED_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Both singletons are taken when the client is constructed, but createService reads the client
     * and config.baseUrl on each call, so a base URL changed later applies to the next service
     * built.
     */
    private RequestFactory requestFactory = RequestFactory.getInstance();
    private ApiConfig config = ApiConfig.getInstance();
    

    /**
     * Retrofit asks converter factories in the order they are added, so StringConverterFactory
     * gets the first chance at each body type and Gson handles what it declines; the RxJava2
     * adapter lets service methods return Observable.
     */
    public Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 987, this, new Object[]{client,
                    baseUrl
            }, Retrofit.class);
            // Handled with pass-through means the trampoline ran but the normal body below still
            // runs after it.
            if (patchResult.handled && !patchResult.passThrough) {
                return (Retrofit)patchResult.result;
            }
        }
        
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

    public ApiService createService() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 988, this, new Object[0], ApiService.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiService)patchResult.result;
            }
        }
        
        // A new Retrofit and proxy are built on every call; nothing is cached here.
        return createRetrofit(requestFactory.getClient(), config.baseUrl).create(ApiService.class);
    }

    public ApiService createService(RequestType type, ResultCallback callback) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 989, this, new Object[]{type,
                    callback
            }, ApiService.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiService)patchResult.result;
            }
        }
        
        // Only Download and Upload build a service; any other RequestType returns null, and a null
        // type throws NullPointerException at the switch.
        ApiService service = null;
        switch (type){
            case Download:
                // Unlike createService, the client comes from a RequestFactory method that takes
                // the callback.
                service = createRetrofit(requestFactory.getDownloadClient(callback),config.baseUrl).create(ApiService.class);
                break;
            case Upload:
                service = createRetrofit(requestFactory.getUploadClient(callback),config.baseUrl).create(ApiService.class);
                break;
        }

        return service;
    }

    public <T> ApiRequest2 request(RequestUtils.Builder builder,Observable<Response<T>> observable, ResultCallback callback) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 992, this, new Object[]{builder,
                    observable,
                    callback
            }, ApiRequest2.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiRequest2)patchResult.result;
            }
        }
        
        // Passing a null class selects the untyped branch below, so the payload reaches
        // callback.onSuccess as received.
        return request(builder,observable, null, callback);
    }


    public <T1, T2> ApiRequest2 request(RequestUtils.Builder builder,Observable<Response<T1>> observable, final Class<T2> clzss, final ResultCallback callback) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 993, this, new Object[]{builder,
                    observable,
                    clzss,
                    callback
            }, ApiRequest2.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiRequest2)patchResult.result;
            }
        }
        
        // The caller's callback is wrapped so the payload can be converted before it is delivered;
        // the caller gets back whatever execute returns.
        return new ApiRequest2<>(builder,observable).execute(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Inside the anonymous class this is the wrapper callback, not the RetrofitClient,
                // so the trampoline receives the wrapper.
                MethodTrampoline innerTrampoline = sMethodTrampoline;
                if (innerTrampoline != null) {
                    TrampolineResult innerResult = innerTrampoline.invoke(1, 997, this, new Object[]{o
                    }, Void.TYPE);
                    if (innerResult.handled && !innerResult.passThrough) {
                        return;
                    }
                }
                
                // Typed path, for example with clzss = Foo.class: o.toString() is parsed as JSON
                // into a Foo. A null parse result becomes a failure built from the raw payload. A
                // Foo goes to onResponse, which in ResultCallback checks AbsBaseResult success
                // before calling onSuccess.
                if (clzss != null) {
                    Object object = JSONUtils.fromJson(o.toString(), clzss);
                    if (object == null) {
                        callback.onFailed(APIStatus.failed(o));
                    } else {
                        callback.onResponse(object);
                    }
                } else {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(APIStatus status) {
                MethodTrampoline innerTrampoline = sMethodTrampoline;
                if (innerTrampoline != null) {
                    TrampolineResult innerResult = innerTrampoline.invoke(1, 998, this, new Object[]{status
                    }, Void.TYPE);
                    if (innerResult.handled && !innerResult.passThrough) {
                        return;
                    }
                }
                
                callback.onFailed(status);
            }
        });
    }

    /**
     * Runs the call on the calling thread and blocks until the response arrives; the value
     * parseResponse returns is passed back, and the wrapped callback only relays what
     * parseResponse reports.
     */
    public <T> T execute(Call<String> call, Class<T> clazz, final ResultCallback callback) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 994, this, new Object[]{call,
                    clazz,
                    callback
            }, Object.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (T)patchResult.result;
            }
        }
        
        try {
            // A Retrofit Call can be executed only once, so the same call must not be passed here
            // twice.
            Response<String> response = call.execute();
            // The no-argument ApiRequest2 is used here only for parseResponse; no observable is
            // involved.
            return new ApiRequest2<>().parseResponse(response, clazz, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    MethodTrampoline innerTrampoline = sMethodTrampoline;
                    if (innerTrampoline != null) {
                        TrampolineResult innerResult = innerTrampoline.invoke(1, 999, this, new Object[]{o
                        }, Void.TYPE);
                        if (innerResult.handled && !innerResult.passThrough) {
                            return;
                        }
                    }
                    
                    callback.onSuccess(o);
                }

                @Override
                public void onFailed(APIStatus status) {
                    MethodTrampoline innerTrampoline = sMethodTrampoline;
                    if (innerTrampoline != null) {
                        TrampolineResult innerResult = innerTrampoline.invoke(1, 1000, this, new Object[]{status
                        }, Void.TYPE);
                        if (innerResult.handled && !innerResult.passThrough) {
                            return;
                        }
                    }
                    
                    callback.onFailed(status);
                }
            });
        } catch (IOException e) {
            // An IOException is printed and reported to the callback, and the caller gets null.
            e.printStackTrace();
            callback.onFailed(new APIStatus<>(-10000, e));
        }
        return null;
    }

    /**
     * 下载文件
     *
     * @param builder
     * @param observable
     * @param requestInfo
     */
    public <T> ApiRequest2 download(RequestUtils.Builder builder,Observable<ResponseBody> observable, DownloadInfo info, ResultCallback
            requestInfo) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 995, this, new Object[]{builder,
                    observable,
                    info,
                    requestInfo
            }, ApiRequest2.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiRequest2)patchResult.result;
            }
        }
        
        // The observable yields raw ResponseBody rather than Response, and the callback goes to
        // ApiRequest2.download without a wrapper, together with the DownloadInfo.
        return new ApiRequest2<>(builder,observable,true).download(info, requestInfo);
    }

    /**
     * 通过EventBus 响应结果
     *
     * @param builder
     * @param observable
     * @param callback
     * @return
     */
    public ApiRequest2 request(RequestUtils.Builder builder,Observable<Response<String>> observable, EventBusCallback callback) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 996, this, new Object[]{builder,
                    observable,
                    callback
            }, ApiRequest2.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (ApiRequest2)patchResult.result;
            }
        }
        
        // The EventBusCallback is handed over without a wrapper, so its own onSuccess and
        // onFailed, which unregister it from the bus, run directly.
        return new ApiRequest2<>(builder,observable).enqueue(callback);
    }
    
}
