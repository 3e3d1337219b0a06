/*
 * Drives the personal screen's data: two loaders each fetch one PersonApi endpoint, unwrap the
 * response data through a shared extractor in flatMap, and hand the result to the UserInfoCallback
 * view, while showMenuItems builds a fixed menu. Every subscription goes to the inherited add() in
 * onSubscribe, and onDestroy calls clear() on that same holder. The view may be null and every use
 * checks it first. Most methods first consult a static hot-patch trampoline, which can replace
 * their body.
 */
package com.norvarel.personal;

import android.content.Context;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.personal.model.PersonListModel;
import com.norvarel.personal.model.UserInfoCallback;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.utils.DisposableHolder;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PersonPresenter extends DisposableHolder {
    // Installed by the hot-patch runtime; when set it may take over method bodies.
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Holds the application-wide context from BaseApplication rather than one tied to the view.
     */
    private Context context;
    /**
     * Relative feedback page path; the help entry in showMenuItems spells out the same path after
     * its host.
     */
    private final String feedbackUrl = "/qukanweb/inapp/feedback/index.html?channel=seafood";
    /**
     * Callback that receives loaded data; it may be null, so every use below is guarded.
     */
    private UserInfoCallback view;

    public PersonPresenter(UserInfoCallback view) {
        MethodBeat.i(364);
        this.view = view;
        this.context = BaseApplication.getInstance();
        MethodBeat.o(364);
    }

    /**
     * Fetches the user center index, unwraps its data through MemberInfoExtractor (which calls
     * extractGoldInfo), and shows it as member info; on an API error it only hides loading.
     */
    public void loadGoldInfo() {
        MethodBeat.i(365);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4157, this, new Object[0], Void.TYPE);
            if (result.patched && !result.proceed) {
                MethodBeat.o(365);
                return;
            }
        }
        // Order of the chain: request, shared scheduler transformer, a flatMap that replaces each
        // BaseResponseBean with a one-item Observable of its data, then the subscriber below.
        RetrofitClient.getInstance()
                .getService(PersonApi.class)
                .getUserCenterIndex()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(MemberInfoExtractor.instance)
                .subscribe(new ApiSubscriber() {
                    // Hook for this subscriber's own methods, separate from the presenter's static
                    // hook, so patching one does not reach the other.
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(378);
                        showMemberInfo((MemberInfoModel) o);
                        MethodBeat.o(378);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MethodBeat.i(375);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4163, this, new Object[]{disposable}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(375);
                                return;
                            }
                        }
                        // Hands the subscription to the inherited holder, the same one that
                        // onDestroy clears.
                        PersonPresenter.this.add(disposable);
                        MethodBeat.o(375);
                    }

                    public void showMemberInfo(MemberInfoModel memberInfoModel) {
                        MethodBeat.i(376);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4164, this, new Object[]{memberInfoModel}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(376);
                                return;
                            }
                        }
                        // Loading is hidden first whenever a view exists; the model is forwarded
                        // only when both it and the view are non-null.
                        if (PersonPresenter.this.view != null) {
                            PersonPresenter.this.view.hideLoading();
                        }
                        if (memberInfoModel != null && PersonPresenter.this.view != null) {
                            PersonPresenter.this.view.showMemberInfo(memberInfoModel);
                        }
                        MethodBeat.o(376);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(377);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4165, this, new Object[]{e}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(377);
                                return;
                            }
                        }
                        if (PersonPresenter.this.view != null) {
                            PersonPresenter.this.view.hideLoading();
                        }
                        MethodBeat.o(377);
                    }
                });
        MethodBeat.o(365);
    }

    /**
     * Wraps bean.data in a one-item Observable for flatMap; RxJava 2's just rejects null, so a
     * null data field becomes an error in the stream instead of an onNext, and a null bean throws
     * before just is reached.
     */
    static final ObservableSource extractGoldInfo(BaseResponseBean bean) throws Exception {
        MethodBeat.i(370);
        Observable just = Observable.just(bean.data);
        MethodBeat.o(370);
        return just;
    }

    /**
     * Fetches coin info, unwraps its data through GoldInfoExtractor (which calls
     * extractMemberInfo), and passes it to view.showGold; API errors cause nothing beyond the hook
     * and tracing.
     */
    public void loadMemberInfo() {
        MethodBeat.i(366);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4158, this, new Object[0], Void.TYPE);
            if (result.patched && !result.proceed) {
                MethodBeat.o(366);
                return;
            }
        }
        RetrofitClient.getInstance()
                .getService(PersonApi.class)
                .getCoinInfo()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(GoldInfoExtractor.instance)
                .subscribe(new ApiSubscriber() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onApiError(ApiException e) {
                        MethodBeat.i(379);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4166, this, new Object[]{e}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(379);
                                return;
                            }
                        }
                        MethodBeat.o(379);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MethodBeat.i(380);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4167, this, new Object[]{disposable}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(380);
                                return;
                            }
                        }
                        PersonPresenter.this.add(disposable);
                        MethodBeat.o(380);
                    }

                    @Override
                    public void onNext(Object o) {
                        MethodBeat.i(382);
                        // The cast assumes the data holds a GoldModel; the hook check lives in
                        // showGold, not here.
                        showGold((GoldModel) o);
                        MethodBeat.o(382);
                    }

                    public void showGold(GoldModel data) {
                        MethodBeat.i(381);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 4168, this, new Object[]{data}, Void.TYPE);
                            if (result.patched && !result.proceed) {
                                MethodBeat.o(381);
                                return;
                            }
                        }
                        // Unlike the member path, nothing is hidden on success; data is shown only
                        // if both it and the view are non-null.
                        if (data != null) {
                            if (PersonPresenter.this.view != null) {
                                PersonPresenter.this.view.showGold(data);
                            }
                        }
                        MethodBeat.o(381);
                    }
                });
        MethodBeat.o(366);
    }

    /**
     * Same body as extractGoldInfo: bean.data wrapped by Observable.just, with the same null
     * handling; only the trace id differs.
     */
    static final ObservableSource extractMemberInfo(BaseResponseBean bean) throws Exception {
        MethodBeat.i(369);
        Observable just = Observable.just(bean.data);
        MethodBeat.o(369);
        return just;
    }

    /**
     * Builds the three menu entries in display order and hands them to the view in one call; with
     * no view it does nothing but trace.
     */
    public void showMenuItems() {
        MethodBeat.i(367);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4159, this, new Object[0], Void.TYPE);
            if (result.patched && !result.proceed) {
                MethodBeat.o(367);
                return;
            }
        }

        if (view != null) {
            List<PersonListModel> data = new ArrayList<>();
            // The help title is read from the application's resources directly, while the next two
            // come through ResourceUtils.getStringRes; its target joins a host to the feedbackUrl
            // path.
            data.add(new PersonListModel("help",
                    "https://img.example/seafood/help.png",
                    BaseApplication.getInstance().getResources().getString(R.string.help), "https://web.example"
                    + "/qukanweb/inapp/feedback/index.html?channel=seafood"));
            data.add(new PersonListModel("about",
                    "https://img.example/seafood/about_us.png",
                    ResourceUtils.getStringRes(R.string.about_seafood),
                    ""));
            // The setting entry targets an in-app route under the qukan scheme rather than a web
            // page.
            data.add(new PersonListModel("setting",
                    "https://img.example/seafood/setting.png",
                    ResourceUtils.getStringRes(R.string.setting),
                    "qukan://seafood/setting"));
            view.showPersonList(data);
        }
        MethodBeat.o(367);
    }

    /**
     * Calls the inherited clear() on the holder that every onSubscribe above fills; a hot patch
     * that does not proceed skips the clear.
     */
    public void onDestroy() {
        MethodBeat.i(368);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4160, this, new Object[0], Void.TYPE);
            if (result.patched && !result.proceed) {
                MethodBeat.o(368);
                return;
            }
        }
        clear();
        MethodBeat.o(368);
    }
}
