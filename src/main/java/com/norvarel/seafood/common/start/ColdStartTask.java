/*
 * Runnable that, only for a logged-in user, fetches cold-start data and applies it: a popup toggle
 * posted on EventBus, a returning-user coin callback and the stored H5 url version. The response
 * passes through ColdStartMapper, which unwraps BaseResponseBean.data into the ColdStartModel the
 * anonymous ApiSubscriber handles. API errors are shown as a toast. Each method first defers to
 * its sMethodTrampoline hook when that reports handled without callOriginal.
 */
package com.norvarel.seafood.common.start;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.data.ToggleItem;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.network2.SeafoodApi;
import com.norvarel.seafood.common.start.model.ColdStartModel;
import com.norvarel.seafood.common.start.model.PopupModel;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.norvarel.seafood.common.utils.deeplink.DeepLinkRouter;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ColdStartTask implements Runnable {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Optional; when null the returning-user coin step is skipped and the rest still runs.
     */
    private BackCoinCallback callback;

    public ColdStartTask(BackCoinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MethodBeat.i(784);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8415, this, new Object[0], void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(784);
                return;
            }
        }
        // checkLoginPrompt is called with false; a false result ends the task before any request
        // is made.
        if (!LoginUtils.checkLoginPrompt(BaseApplication.getInstance(), false)) {
            MethodBeat.o(784);
            return;
        }
        // Request chain: getColdStart, composed with the IO scheduler transformer, then flatMapped
        // through ColdStartMapper to the data object, then subscribed.
        RetrofitClient.getInstance().getService(SeafoodApi.class)
                .getColdStart()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(ColdStartMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(791);
                        // The cast relies on the mapper having emitted a ColdStartModel;
                        // handleColdStart does the work.
                        handleColdStart((ColdStartModel) o);
                        MethodBeat.o(791);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        MethodBeat.i(788);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8417, this, new Object[]{exception}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(788);
                                return;
                            }
                        }
                        // The exception message is shown to the user as a toast.
                        ToastUtils.showToast(exception.getMessage());
                        MethodBeat.o(788);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MethodBeat.i(789);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8418, this, new Object[]{disposable}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(789);
                                return;
                            }
                        }
                        MethodBeat.o(789);
                    }

                    public void handleColdStart(ColdStartModel coldStartModel) {
                        MethodBeat.i(790);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult result = trampoline.invoke(1, 8419, this, new Object[]{coldStartModel}, void.class);
                            if (result.handled && !result.callOriginal) {
                                MethodBeat.o(790);
                                return;
                            }
                        }
                        // The stored version is cleared first, so a null model, or an exception
                        // later in this method, leaves it empty rather than holding an older
                        // value.
                        PreferenceUtils.putString("key_h5_url_version","");
                        if (coldStartModel == null) {
                            MethodBeat.o(790);
                            return;
                        }
                        // The popup toggle is posted only when DeepLinkRouter has no pending
                        // destination.
                        if (!DeepLinkRouter.hasPendingDestination()) {
                            PopupModel popupModel = coldStartModel.getPopupModel();
                            if (popupModel!=null) {
                                // The first argument is true when coins is non-zero: coins 0 gives
                                // false, while 30 or -5 gives true. The popup url is passed
                                // alongside.
                                EventBus.getDefault().post(new ToggleItem(popupModel.getCoins()!=0,popupModel.getUrl()));
                            }
                        }
                        // Three conditions must all hold: a callback exists, a userBackModel
                        // exists, and isBackUser is true. Even then only a backCoin above 0 is
                        // passed on: 50 becomes the string "50", while 0 passes nothing.
                        if (callback != null && coldStartModel.userBackModel != null && coldStartModel.userBackModel.isBackUser) {
                            if (coldStartModel.userBackModel.backCoin > 0) {
                                callback.onBackCoin(coldStartModel.userBackModel.backCoin + "");
                            }
                        }
                        // A null h5UrlVersion is stored as an empty string, matching the earlier
                        // clear.
                        PreferenceUtils.putString("key_h5_url_version",coldStartModel.h5UrlVersion==null ? "":coldStartModel.h5UrlVersion);
                        MethodBeat.o(790);
                    }

                });
        MethodBeat.o(784);
    }

    /**
     * Called by ColdStartMapper.apply; wraps the response's data in a one-item Observable. RxJava
     * 2's Observable.just rejects null with a NullPointerException, which flatMap turns into a
     * stream error instead of an onNext.
     */
    static final ObservableSource extractData (BaseResponseBean baseResponseBean) throws Exception {
        MethodBeat.i(785);
        Observable observable = Observable.just(baseResponseBean.data);
        MethodBeat.o(785);
        return observable;
    }
}
