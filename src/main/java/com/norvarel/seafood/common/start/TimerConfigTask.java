/*
 * Runnable that requests the timer configuration and, when it flags a double reward, reports the
 * reward day to a DoubleRewardCallback. It also schedules a main-thread preload of the
 * double-reward image. The response goes through TimerConfigMapper, which unwraps
 * BaseResponseBean.data into a TimerConfigModel for the anonymous ApiSubscriber. Unlike
 * ColdStartTask, it makes no login check before the request. Each method first defers to its
 * sMethodTrampoline hook when that reports handled without callOriginal.
 */
package com.norvarel.seafood.common.start;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.core.utils.ThreadUtils;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.network2.SeafoodApi;
import com.norvarel.seafood.common.start.model.TimerConfigModel;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

public class TimerConfigTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Optional; when null the double reward is not reported.
     */
    DoubleRewardCallback listener;

    public TimerConfigTask (DoubleRewardCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run () {
        MethodBeat.i(792);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8420, this, new Object[0], void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(792);
                return;
            }
        }
        // Request chain: getTimerConfig, composed with the IO scheduler transformer, then
        // flatMapped through TimerConfigMapper to the data object, then subscribed.
        RetrofitClient.getInstance().getService(SeafoodApi.class)
                .getTimerConfig()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(TimerConfigMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext (Object o) {
                        MethodBeat.i(802);
                        handleTimerConfig((TimerConfigModel) o);
                        MethodBeat.o(802);
                    }

                    @Override
                    public void onApiError (ApiException exception) {
                        MethodBeat.i(799);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8423, this, new Object[]{exception}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(799);
                                return;
                            }
                        }
                        // Errors are shown to the user as a toast carrying the exception message.
                        ToastUtils.showToast(exception.getMessage());
                        MethodBeat.o(799);
                    }

                    @Override
                    public void onSubscribe (Disposable disposable) {
                        // The disposable is not kept; apart from the hook this method does
                        // nothing.
                        MethodBeat.i(800);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8424, this, new Object[]{disposable}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(800);
                                return;
                            }
                        }
                        MethodBeat.o(800);
                    }

                    public void handleTimerConfig (TimerConfigModel timerConfigModel) {
                        MethodBeat.i(801);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8425, this, new Object[]{timerConfigModel}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(801);
                                return;
                            }
                        }
                        // A null model or a null timerDoubleRewardModel ends the handler silently.
                        if (timerConfigModel != null && timerConfigModel.timerDoubleRewardModel!= null) {
                            // Only isDouble equal to 1 triggers the callback, so 0 or 2 do
                            // nothing; day is passed on as received.
                            if ( timerConfigModel.timerDoubleRewardModel.isDouble == 1 && listener != null ) {
                                listener.onDoubleReward(timerConfigModel.timerDoubleRewardModel.day);
                            }
                        }
                        MethodBeat.o(801);
                    }
                });

        // The preload is posted after subscribing, whatever the outcome of the config request; it
        // is skipped only when the hook cuts run short.
        ThreadUtils.runOnMainThread(ImageLoaderInitTask.INSTANCE);
        MethodBeat.o(792);
    }

    /**
     * Called by TimerConfigMapper.apply; wraps data in a one-item Observable. Null data makes
     * Observable.just throw NullPointerException, which surfaces as a stream error.
     */
    static final ObservableSource extractData (BaseResponseBean baseResponseBean) throws Exception {
        MethodBeat.i(794);
        Observable observable = Observable.just(baseResponseBean.data);
        MethodBeat.o(794);
        return observable;
    }

    /**
     * Reached through ImageLoaderInitTask on the main thread; preloads
     * AppConstants.timerDoubleImageUrl through ImageLoader with the application context.
     */
    static final void initImageLoader (){
        MethodBeat.i(793);
        ImageLoader.with(BaseApplication.getInstance()).load(AppConstants.timerDoubleImageUrl).preload();
        MethodBeat.o(793);
    }
}
