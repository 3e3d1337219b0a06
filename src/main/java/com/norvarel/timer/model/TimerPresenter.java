/*
 * Sends three kinds of timer requests for a content id and passes the parsed results to a
 * ModelListener view. showMessage fetches timer info; showErrorMessage reports a timer only when a
 * login token exists; showMessagePair fetches a status and adds a stop counter kept in
 * PreferenceUtils. Each request goes through RetrofitClient's TimerApi service, a scheduler
 * transformer and one of the three mapper singletons, whose apply calls back into the static
 * extract methods here. Each subscription's Disposable is added to this DisposableHolder on
 * subscribe, and clearMessage calls clear() on it. Each public method first lets sMethodTrampoline
 * intercept and skip its body.
 */
package com.norvarel.timer.model;

import android.text.TextUtils;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.utils.DisposableHolder;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.norvarel.timer.presenter.TimerListeners;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class TimerPresenter extends DisposableHolder implements TimerListeners.MessageListener {

    /**
     * Hook for the four outer methods. When it is set and returns an intercepted, non-pass-through
     * result, the method returns at once and skips its request, its preference writes or its clear
     * call.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Receives every result. Each callback checks it for null before use, so a null view quietly
     * drops results instead of throwing.
     */
    private TimerListeners.ModelListener view;
    private final String reportPath;
    /**
     * Serves two roles: it is the preference key that holds the next stop counter, and it is the
     * request parameter name that carries the counter.
     */
    private final String videoStopTimeKey;
    /**
     * Preference key for the content id that last received a counter, so repeated status calls for
     * that same id send no counter.
     */
    private final String videoStopTimeIdKey;

    public TimerPresenter(TimerListeners.ModelListener view) {
        reportPath = "/v1/readtimer/report";
        videoStopTimeKey = "video_stop_time";
        videoStopTimeIdKey = "video_stop_time_id";
        this.view = view;
    }

    @Override
    public void showMessage(final String contentId) {
        MethodBeat.i(1873);
        if (sMethodTrampoline != null) {
            MethodTrampoline localTrampoline = sMethodTrampoline;
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = contentId;
            TrampolineResult localTrampolineResult1 =
                    localTrampoline.invoke(1, 9524, this, arrayOfObject, Void.TYPE);

            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                MethodBeat.o(1873);
                return;
            }
        }
        // Info and report requests send the same two parameters. A null contentId is stored as a
        // null map value, which HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("content_type", "1");

        // Order matters: the service call, then the scheduler transformer, then TimerInfoMapper
        // unwraps the response. onNext therefore receives the data object rather than the
        // BaseResponseBean.
        RetrofitClient.getInstance()
                .getService(TimerApi.class)
                .fetchTimerInfo(params)
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(TimerInfoMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    // Each anonymous subscriber has its own hook field, separate from the outer
                    // class's sMethodTrampoline, so each one can be intercepted independently.
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(1889);
                        // Casts without a check, so data of another type throws ClassCastException
                        // here. There is no hook at this level; the hook is consulted inside
                        // onTimerInfo.
                        onTimerInfo((TimerInfoModel) o);
                        MethodBeat.o(1889);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(1886);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = e;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9531, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1886);
                                return;
                            }
                        }
                        // Apart from the hook, this override does nothing with the error, so the
                        // view is never called when the request fails.
                        MethodBeat.o(1886);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        MethodBeat.i(1887);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = d;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9532, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1887);
                                return;
                            }
                        }
                        // Registers the subscription with the presenter so that clearMessage's
                        // clear() covers it. When the hook intercepts, this step is skipped and
                        // the request is not tracked.
                        TimerPresenter.this.add(d);
                        MethodBeat.o(1887);
                    }

                    public void onTimerInfo(TimerInfoModel model) {
                        MethodBeat.i(1888);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = model;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9533, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1888);
                                return;
                            }
                        }
                        // A null model or a null view ends the callback without notifying anyone.
                        if (model != null && view != null) {
                            view.showTimerInfo(model);
                        }
                        MethodBeat.o(1888);
                    }
                });
        MethodBeat.o(1873);
    }

    @Override
    public void showErrorMessage(final String contentId) {
        MethodBeat.i(1874);
        if (sMethodTrampoline != null) {
            MethodTrampoline localTrampoline = sMethodTrampoline;
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = contentId;
            TrampolineResult localTrampolineResult1 =
                    localTrampoline.invoke(1, 9525, this, arrayOfObject, Void.TYPE);

            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                MethodBeat.o(1874);
                return;
            }
        }
        // Reporting needs a logged-in user. TextUtils.isEmpty treats a null token and an empty
        // token alike, and either one ends the method before any request or callback.
        String loginToken = LoginUtils.getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            MethodBeat.o(1874);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("content_type", "1");

        // Same pipeline shape as showMessage, but it uses reportTimer and TimerReportMapper, and
        // the results go to view.showTimerReport.
        RetrofitClient.getInstance()
                .getService(TimerApi.class)
                .reportTimer(params)
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(TimerReportMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(1893);
                        // Unchecked cast; a report payload of another type throws
                        // ClassCastException.
                        onTimerReport((TimerReportModel) o);
                        MethodBeat.o(1893);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(1890);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = e;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9534, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1890);
                                return;
                            }
                        }
                        // As in the info request, a failed report reaches no view method.
                        MethodBeat.o(1890);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        MethodBeat.i(1891);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = d;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9535, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1891);
                                return;
                            }
                        }
                        // Tracks the report subscription in the same holder as the info and status
                        // subscriptions.
                        TimerPresenter.this.add(d);
                        MethodBeat.o(1891);
                    }

                    public void onTimerReport(TimerReportModel model) {
                        MethodBeat.i(1892);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = model;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9536, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1892);
                                return;
                            }
                        }
                        // The same null checks as the info callback apply; either null skips
                        // showTimerReport.
                        if (model != null && view != null) {
                            view.showTimerReport(model);
                        }
                        MethodBeat.o(1892);
                    }
                });
        MethodBeat.o(1874);
    }

    @Override
    public void showMessagePair(final String contentId, final String type) {
        MethodBeat.i(1875);
        if (sMethodTrampoline != null) {
            MethodTrampoline localTrampoline = sMethodTrampoline;
            // The hook receives the arguments in declaration order: contentId first, then type.
            Object[] arrayOfObject = new Object[2];
            arrayOfObject[0] = contentId;
            arrayOfObject[1] = type;
            TrampolineResult localTrampolineResult1 =
                    localTrampoline.invoke(1, 9526, this, arrayOfObject, Void.TYPE);

            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                MethodBeat.o(1875);
                return;
            }
        }
        // The values are Object because the stop counter added below is an Integer, while the
        // other parameters are strings.
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("content_type", "1");
        params.put("status", type);
        // Only the first status report for a new content id carries the stop counter
        if (!TextUtils.equals(PreferenceUtils.getString(videoStopTimeIdKey, ""), contentId)) {
            // The counter defaults to 1 when nothing is stored. Example: stored id "a", counter 3,
            // contentId "b": the call sends 3 and stores "b" and 4. A repeat call with "b" matches
            // and sends no counter. Switching back to "a" sends 4.
            int stopTime = PreferenceUtils.getInt(videoStopTimeKey, 1);
            // Both preference writes happen before the request is made, so the counter advances
            // even if the status request later fails or is never answered.
            PreferenceUtils.putString(videoStopTimeIdKey, contentId);
            PreferenceUtils.putInt(videoStopTimeKey, stopTime + 1);

            params.put(videoStopTimeKey, stopTime);
        }

        // Same pipeline shape again, with fetchTimerStatus and TimerStatusMapper. The params map
        // may or may not carry the video_stop_time entry, depending on the check above.
        RetrofitClient.getInstance()
                .getService(TimerApi.class)
                .fetchTimerStatus(params)
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(TimerStatusMapper.INSTANCE)
                .subscribe(new ApiSubscriber() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(1897);
                        // Unchecked cast to TimerStatusModel; any other payload type throws
                        // ClassCastException.
                        onTimerStatus((TimerStatusModel) o);
                        MethodBeat.o(1897);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(1894);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = e;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9537, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1894);
                                return;
                            }
                        }
                        // A failed status request leaves the view untouched, and the stop counter
                        // stays advanced.
                        MethodBeat.o(1894);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        MethodBeat.i(1895);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = d;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9538, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1895);
                                return;
                            }
                        }
                        // Adds the status subscription to the holder unless the hook intercepts
                        // first.
                        TimerPresenter.this.add(d);
                        MethodBeat.o(1895);
                    }

                    public void onTimerStatus(TimerStatusModel model) {
                        MethodBeat.i(1896);
                        if (sMethodTrampoline != null) {
                            MethodTrampoline localTrampoline = sMethodTrampoline;
                            Object[] arrayOfObject = new Object[1];
                            arrayOfObject[0] = model;
                            TrampolineResult localTrampolineResult1 =
                                    localTrampoline.invoke(1, 9539, this, arrayOfObject, Void.TYPE);

                            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
                            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                                MethodBeat.o(1896);
                                return;
                            }
                        }
                        if (model != null && view != null) {
                            // Only the act-info part of the status model reaches the view, and a
                            // null getActInfo() value is passed on unchanged.
                            view.showActInfo(model.getActInfo());
                        }
                        MethodBeat.o(1896);
                    }
                });
        MethodBeat.o(1875);
    }

    @Override
    public void clearMessage() {
        MethodBeat.i(1876);
        if (sMethodTrampoline != null) {
            MethodTrampoline localTrampoline = sMethodTrampoline;
            // clearMessage takes no parameters, so the hook receives an empty argument array.
            Object[] arrayOfObject = new Object[0];
            TrampolineResult localTrampolineResult1 =
                    localTrampoline.invoke(1, 9527, this, arrayOfObject, Void.TYPE);

            TrampolineResult localTrampolineResult2 = localTrampolineResult1;
            if ((localTrampolineResult2.intercepted) && (!localTrampolineResult2.passThrough)) {
                MethodBeat.o(1876);
                return;
            }
        }
        // Calls the holder's clear(), the counterpart of the add(d) in each onSubscribe. It acts
        // on subscriptions from all three request types at once.
        this.clear();
        MethodBeat.o(1876);
    }

    /**
     * Reached through TimerInfoMapper.apply and wraps the response's data field in a single-item
     * Observable. In RxJava 2, Observable.just throws NullPointerException on a null item, so null
     * data, or a null bean, fails here and flatMap turns that into an error.
     */
    static final ObservableSource extractInfoData(BaseResponseBean baseResponseBean) throws Exception {
        MethodBeat.i(1879);
        ObservableSource observableSource = Observable.just(baseResponseBean.data);
        MethodBeat.o(1879);
        return observableSource;
    }

    /**
     * Reached through TimerStatusMapper.apply; it has the same body and the same null behaviour as
     * extractInfoData.
     */
    static final ObservableSource extractStatusData(BaseResponseBean baseResponseBean) throws Exception {
        MethodBeat.i(1877);
        ObservableSource observableSource = Observable.just(baseResponseBean.data);
        MethodBeat.o(1877);
        return observableSource;
    }

    /**
     * Reached through TimerReportMapper.apply; its body is identical to the other two, so null
     * data fails here in the same way.
     */
    static final ObservableSource extractReportData(BaseResponseBean baseResponseBean) throws Exception {
        MethodBeat.i(1878);
        ObservableSource observableSource = Observable.just(baseResponseBean.data);
        MethodBeat.o(1878);
        return observableSource;
    }
}
