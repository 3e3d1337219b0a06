/*
 * Runs a background fetch of the home splash ad. run requests getHomeAd from the Retrofit API
 * service, applies the IO scheduler transformer, and flat-maps each BaseResponseBean through
 * SplashAdResponseMapper, which calls unwrapData to emit the bean's data. The anonymous
 * ApiSubscriber receives that data as a SplashAdModel, preloads its image when the URL is
 * non-empty, and stores the model in preferences under a fixed key. API errors and the
 * subscription handle are ignored apart from the patch hook, so a failed fetch writes nothing to
 * the cache.
 */
package com.norvarel.seafood.startPage;

import android.text.TextUtils;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.seafood.api.SeafoodApi;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

/**
 * Fetches the splash ad, preloads its image and caches the model.
 */
public class SplashAdLoader implements Runnable {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void run() {
        MethodBeat.i(1738);
        MethodTrampoline trampoline = sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 9396, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1738);
                return;
            }
        }
        // run returns as soon as the chain is subscribed; the ad arrives later through the
        // subscriber's onNext.
        RetrofitClient.getInstance().getService(SeafoodApi.class).getHomeAd()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(SplashAdResponseMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    // The anonymous subscriber has its own static trampoline, separate from the
                    // outer class's; it is consulted by onApiError, onSubscribe and cacheSplashAd
                    // but not by onNext.
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(1745);
                        // Casts the unwrapped response data to SplashAdModel before caching it.
                        cacheSplashAd((SplashAdModel) o);
                        MethodBeat.o(1745);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(1742);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 9398, this, new Object[]{e}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1742);
                                return;
                            }
                        }
                        MethodBeat.o(1742);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        MethodBeat.i(1743);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 9399, this, new Object[]{d}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1743);
                                return;
                            }
                        }
                        MethodBeat.o(1743);
                    }

                    public void cacheSplashAd(SplashAdModel splashAdModel) {
                        MethodBeat.i(1744);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 9400, this, new Object[]{splashAdModel},
                                    void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1744);
                                return;
                            }
                        }
                        // A null model skips both the preload and the cache write, so the stored
                        // model stays as it was.
                        if (splashAdModel != null) {
                            // The image is only preloaded when the URL is non-empty, but the model
                            // is stored either way, so a cached model may carry an empty URL.
                            if (!TextUtils.isEmpty(splashAdModel.splashAdUrl)) {
                                ImageLoader.with(BaseApplication.getInstance()).load(splashAdModel.splashAdUrl).preload();
                            }
                            // Stored as a Parcelable under key_splash_ad_model, so readers of the
                            // cached ad must use the same key.
                            PreferenceUtils.putParcelable("key_splash_ad_model", splashAdModel);
                        }
                        MethodBeat.o(1744);
                    }
                });
        MethodBeat.o(1738);
    }

    /**
     * Wraps the bean's data field in a one-item Observable so flatMap can flatten the response
     * into its payload; it is static and package-visible because SplashAdResponseMapper calls it.
     */
    static final ObservableSource unwrapData(BaseResponseBean responseBean) throws Exception {
        MethodBeat.i(1739);
        Observable observable = Observable.just(responseBean.data);
        MethodBeat.o(1739);
        return observable;
    }
}
