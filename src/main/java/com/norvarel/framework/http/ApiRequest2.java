/*
 * Runs Retrofit requests held as RxJava observables and delivers each outcome to a callback. Each
 * request method first calls checkCanRequest, which stores the callback in a field and asks
 * NetworkChecker whether to go ahead. execute binds the subscription to an Activity or Fragment
 * lifecycle when it can, and sends results through handleResponse and handleError, which record
 * into the shared ApiConfig singleton. enqueue reports straight to its callback, and download
 * writes a raw body to a source file and then copies it to a target path. Every method first
 * offers its call to the static sMethodTrampoline, which can supply the result instead.
 */
package com.norvarel.framework.http;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.ApiConfig;
import com.norvarel.framework.http.basic.NetworkChecker;
import com.norvarel.framework.http.basic.ResponseBodyWriter;
import com.norvarel.framework.http.callback.EventBusCallback;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.dns.DnsHelper;
import com.norvarel.framework.http.download.RetryPolicy;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.JFError;
import com.norvarel.framework.http.model.ResponseRecord;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * rx retrofit
 */
public class ApiRequest2<T> {

    /**
     * Comes from the builder. It is used both to pick the lifecycle binding and for
     * NetworkChecker, and it stays null with the no-arg constructor.
     */
    private LifecycleProvider context;
    private ApiConfig config;
    /**
     * Set only by the two-argument constructor. execute and enqueue subscribe to it.
     */
    private Observable<Response<T>> responseObservable;
    /**
     * Written by checkCanRequest. handleResponse and handleError read it, so they rely on a
     * request method having run first.
     */
    private ResultCallback callback;
    /**
     * Read only by download.
     */
    private Observable<ResponseBody> bodyObservable;
    /**
     * Holds the observer built by the most recent request method; each call replaces it.
     */
    private DisposableObserver subscriber;
    /**
     * Static, so errors from every instance add to one count. It is only ever incremented, in
     * handleError.
     */
    private static int errorCount = 0;
    /**
     * When non-null, each method passes its arguments and an integer id to invoke. If the result
     * is handled and callOriginal is false, result.value is returned (cast) in place of the method
     * body. Each anonymous observer declares its own static field of this name, which hides this
     * one inside it.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Sets only config. The context and both observables stay null.
     */
    public ApiRequest2() {
        this.config = ApiConfig.getInstance();
    }

    public ApiRequest2(RequestUtils.Builder builder,
                       Observable<Response<T>> responseObservable) {
        this();
        context = builder.context;
        this.responseObservable = responseObservable;
    }

    /**
     * Pairs with download, the only method that subscribes to bodyObservable.
     */
    public ApiRequest2(RequestUtils.Builder builder,
                       Observable<ResponseBody> bodyObservable, boolean isDownload) {
        this();
        context = builder.context;
        this.bodyObservable = bodyObservable;
    }

    /**
     * Returns null without subscribing when checkCanRequest refuses. Otherwise it subscribes at
     * once and returns this, and results arrive later through handleResponse or handleError.
     */
    public ApiRequest2 execute(final ResultCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 960, this, new Object[]{callback}, ApiRequest2.class);
            if (result.handled && !result.callOriginal) {
                return (ApiRequest2) result.value;
            }
        }
        if (!checkCanRequest(callback)) {
            return null;
        }
        // Non-null only when the context is an Activity or support Fragment. The subscription then
        // ends at DESTROY or DESTROY_VIEW.
        LifecycleTransformer<Response<T>> lifecycleTransformer = getLifecycleTransformer();
        if (lifecycleTransformer != null) {
            subscribeWithLifecycle(lifecycleTransformer);
        } else {
            subscribe();
        }
        return this;
    }

    /**
     * The method-level T hides the class's T, so the result type comes from clazz. It returns null
     * for an empty body, a non-2xx status, a parse that yields null, or any exception; the first
     * three also call onFailed.
     */
    public <T> T parseResponse(Response<String> response, Class<T> clazz, ResultCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 961, this, new Object[]{response, clazz, callback}, Object.class);
            if (result.handled && !result.callOriginal) {
                return (T) result.value;
            }
        }

        try {
            // Records every response before any check, so empty and failed responses are recorded
            // too.
            config.recordResponse(new ResponseRecord(response));

            int code = response.code();
            String body = response.body();

            // isEmpty covers both null and "". Only the status code is reported, since there is no
            // body to pass.
            if (TextUtils.isEmpty(body)) {
                config.recordError(new JFError(response));
                callback.onFailed(APIStatus.failed(code));
                return null;
            }

            if (response.isSuccessful()) {
                T result = JSONUtils.fromJson(body, clazz);

                // onFailed is called here, yet the null result is still returned to the caller
                // below.
                if (result == null) {
                    config.recordError(new JFError(response));
                    callback.onFailed(APIStatus.failed(code));
                }

                return result;
            } else {
                config.recordError(new JFError(response));
                callback.onFailed(APIStatus.failed(code, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 下载到临时文件，再复制到目标路径
     */
    public ApiRequest2 download(final DownloadInfo downloadInfo, final ResultCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 963, this, new Object[]{downloadInfo, callback}, ApiRequest2.class);
            if (result.handled && !result.callOriginal) {
                return (ApiRequest2) result.value;
            }
        }
        if (!checkCanRequest(callback)) {
            return null;
        }

        // The observer receives the DownloadInfo after the body has been written to sourcePath,
        // then copies that file to targetPath.
        subscriber = new DisposableObserver<DownloadInfo>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 973, this, new Object[]{downloadInfo}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }

                // copiedFile is never written here. It is only deleted in the finally block.
                File sourceFile = new File(downloadInfo.sourcePath);
                File copiedFile = new File(downloadInfo.copiedPath);
                try {
                    FileUtil.copyFile(sourceFile, new File(downloadInfo.targetPath));
                    Logger.debug("onSuccess.");
                    // A failure to copy is reported with the same -10000 code as a stream error in
                    // onError.
                    callback.onSuccess(downloadInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new APIStatus<>(-10000, e));
                } finally {
                    // Runs after onSuccess or onFailed has returned, so the temporary files are
                    // removed whether or not the copy worked.
                    FileUtil.deleteFile(sourceFile);
                    FileUtil.deleteFile(copiedFile);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 974, this, new Object[]{e}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                Logger.debug("onError." + e.getMessage());
                // Reached when RetryPolicy stops retrying or the write in map throws. The whole
                // Throwable goes into the status.
                callback.onFailed(new APIStatus<>(-10000, e));
            }

            @Override
            public void onComplete() {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 975, this, new Object[]{}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }

                Logger.debug("onComplete.");
                callback.onCompleted();
            }
        };

        // With direct set, no scheduler is applied. Subscription, the file write and every
        // callback run on whatever thread bodyObservable emits on.
        boolean directSubscribe = downloadInfo.direct; //直接请求
        if (directSubscribe) {
            // retryWhen sits before map, so only errors from the body stream are retried. A failed
            // write goes straight to onError.
            bodyObservable
                    .retryWhen(new RetryPolicy())
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        public static MethodTrampoline sMethodTrampoline;

                        @Override
                        public DownloadInfo apply(ResponseBody body) throws Exception {
                            if (sMethodTrampoline != null) {
                                TrampolineResult result = sMethodTrampoline.invoke(1, 976, this, new Object[]{body}, DownloadInfo.class);
                                if (result.handled && !result.callOriginal) {
                                    return (DownloadInfo) result.value;
                                }
                            }

                            try {
                                // An IOException is rethrown as a plain Exception that carries
                                // only the message text.
                                ResponseBodyWriter.write(body, new File(downloadInfo.sourcePath), downloadInfo);
                            } catch (IOException e) {
                                Logger.error(e.toString());
                                throw new Exception(e.getMessage());
                            }
                            return downloadInfo;
                        }
                    }).subscribe(subscriber);
        } else {
            // The subscription and the file write run on the io scheduler. Only the observer,
            // including the file copy in onNext, is moved to the main thread.
            bodyObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .retryWhen(new RetryPolicy())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        public static MethodTrampoline sMethodTrampoline;

                        @Override
                        public DownloadInfo apply(ResponseBody body) throws Exception {
                            if (sMethodTrampoline != null) {
                                TrampolineResult result = sMethodTrampoline.invoke(1, 977, this, new Object[]{body}, DownloadInfo.class);
                                if (result.handled && !result.callOriginal) {
                                    return (DownloadInfo) result.value;
                                }
                            }

                            try {
                                ResponseBodyWriter.write(body, new File(downloadInfo.sourcePath), downloadInfo);
                            } catch (IOException e) {
                                Logger.error(e.toString());
                                throw new Exception(e.getMessage());
                            }
                            return downloadInfo;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
        return this;
    }

    /**
     * The EventBusCallback is passed where a ResultCallback is expected, so it is one, and it is
     * also stored in the callback field.
     */
    public ApiRequest2 enqueue(final EventBusCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 964, this, new Object[]{callback}, ApiRequest2.class);
            if (result.handled && !result.callOriginal) {
                return (ApiRequest2) result.value;
            }
        }
        if (!checkCanRequest(callback)) {
            return null;
        }

        subscriber = new DisposableObserver<Response<T>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onNext(Response<T> response) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 978, this, new Object[]{response}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                // A non-2xx status is reported as a failure; otherwise the body is passed on with no
                // null check, and nothing is recorded in config, unlike handleResponse.
                if (!response.isSuccessful()) {
                    callback.onFailed(APIStatus.failed(response.code()));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Throwable e) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 979, this, new Object[]{e}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                // Reports only the message with code -10000. Unlike handleError, it does not count
                // errors or use an HttpException status.
                callback.onFailed(new APIStatus<>(-10000, e.getMessage()));
            }

            @Override
            public void onComplete() {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 980, this, new Object[]{}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                callback.onCompleted();
            }
        };

        // No lifecycle binding is applied, so the observer stays subscribed whatever the context
        // does.
        responseObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return this;
    }

    /**
     * The observer's onComplete only consults the hook, so on this path callback.onCompleted is
     * never called, unlike in enqueue and download.
     */
    private void subscribeWithLifecycle(LifecycleTransformer<Response<T>> lifecycleTransformer) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 965, this, new Object[]{lifecycleTransformer}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        subscriber = new DisposableObserver<Response<T>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onError(Throwable e) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 981, this, new Object[]{e}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                handleError(e);
            }

            @Override
            public void onComplete() {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 982, this, new Object[]{}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
            }

            @Override
            public void onNext(Response<T> response) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 983, this, new Object[]{response}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                handleResponse(response);
            }
        };

        // compose comes after observeOn, so the lifecycle cut-off applies to what the main-thread
        // observer receives.
        responseObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycleTransformer)
                .subscribe(subscriber);
    }

    /**
     * Used by execute when there is no lifecycle to bind to. It matches subscribeWithLifecycle
     * without compose.
     */
    private void subscribe() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 966, this, new Object[]{}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        subscriber = new DisposableObserver<Response<T>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onError(Throwable e) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 984, this, new Object[]{e}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                handleError(e);
            }

            @Override
            public void onComplete() {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 985, this, new Object[]{}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
            }

            @Override
            public void onNext(Response<T> response) {
                if (sMethodTrampoline != null) {
                    TrampolineResult result = sMethodTrampoline.invoke(1, 986, this, new Object[]{response}, void.class);
                    if (result.handled && !result.callOriginal) {
                        return;
                    }
                }
                handleResponse(response);
            }
        };

        responseObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The callback is stored before the check, so the field refers to it even when the check
     * fails.
     */
    private boolean checkCanRequest(ResultCallback callback) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 969, this, new Object[]{callback}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        this.callback = callback;
        // The result decides whether the caller subscribes at all. The callback is passed to
        // NetworkChecker along with the context.
        return NetworkChecker.check(context, callback);
    }

    /**
     * Counts the error, may switch DNS, and then reports a status to the stored callback.
     */
    public void handleError(Throwable throwable) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 970, this, new Object[]{throwable}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        throwable.printStackTrace();
        // The count grows even when dnsFallbackEnabled is false. If fallback is enabled later with
        // a count already at 5 or more, the next error can switch at once.
        errorCount++;
        if (config.dnsFallbackEnabled) {
            DnsHelper dnsHelper = DnsHelper.getInstance(App.get());
            // Example: with fallback enabled, the fifth error across all instances makes
            // errorCount 5, and switchDns runs if DNS has not yet been switched. Later errors skip
            // the switch once isSwitched is true.
            if (errorCount >= 5 && !dnsHelper.isSwitched()) {
                dnsHelper.switchDns(App.get());
            }
        }
        // The default is 500 with the throwable's message. An HttpException replaces it with the
        // real HTTP code, for example 403.
        APIStatus error = new APIStatus(500, throwable.getMessage());

        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            error = new APIStatus(exception.code(), exception.getMessage());
        }

        callback.onFailed(error);
    }

    /**
     * Returns false only for a null body. It returns true otherwise, including for a non-2xx
     * status, so the return value does not mean success.
     */
    public boolean handleResponse(Response<T> response) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 971, this, new Object[]{response}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        // Every response is recorded first, as in parseResponse.
        config.recordResponse(new ResponseRecord(response));

        int code = response.code();
        T body = response.body();

        if (body == null) {
            config.recordError(new JFError(response));
            callback.onFailed(APIStatus.failed(code));
            return false;
        }

        if (response.isSuccessful()) {
            // String bodies go to onSuccess and all other types go to onResponse, so a callback
            // may need to handle both.
            if (body instanceof String) {
                callback.onSuccess(body);
            } else {
                callback.onResponse(body);
            }
        } else {
            config.recordError(new JFError(response));
            callback.onFailed(APIStatus.failed(code, body));
        }
        return true;
    }

    /**
     * Activity and Fragment contexts are cast to LifecycleProvider with their event types. Any
     * other provider, or null, gives null, and execute then uses subscribe.
     */
    private LifecycleTransformer<Response<T>> getLifecycleTransformer() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 972, this, new Object[]{}, LifecycleTransformer.class);
            if (result.handled && !result.callOriginal) {
                return (LifecycleTransformer) result.value;
            }
        }

        if (context instanceof Activity) {
            return ((LifecycleProvider<ActivityEvent>) context)
                    .bindUntilEvent(ActivityEvent.DESTROY);
        } else if (context instanceof Fragment) {
            return ((LifecycleProvider<FragmentEvent>) context)
                    .bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }

        return null;

    }

}
