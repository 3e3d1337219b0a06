/*
 * Shows a returning-user dialog that offers a coin reward for watching a rewarded ad, and reports
 * its use to PageTracker. Tapping the look-ad view requests an ad with the dialog itself as
 * AdListener. onShown records whether the reward was already granted and then dismisses, while
 * onClicked sets rewardWatched and asks the server for the refund. The refund reply sets backCoin,
 * which showCoinToast and reportExposure read, so backCoin stays -1 until a positive amount
 * arrives. Most methods first offer the call to the static trampoline and return its value when it
 * reports the call handled without pass-through.
 */
package com.norvarel.seafood.dialog.back;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qukan.ad.listener.AdListener;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;
import com.norvarel.seafood.api.SeafoodApi;
import com.norvarel.seafood.common.base.PageNameProvider;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.qukan.api.ApiObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能: 老用户回流提示框
 */
public class BackDialog extends com.norvarel.qukan.dialog.BaseDialog implements AdListener, PageNameProvider {
    /**
     * Static hook shared by all instances. When it is set, each guarded method passes its
     * arguments to invoke. If the result is handled without pass-through, the method returns
     * result.value (or nothing) and skips its own body, still closing the MethodBeat bracket it
     * opened.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * The same URL serves both the preload in handleRefundCoins and the toast image, so the
     * preload fetches the exact image the toast later shows.
     */
    private final String toastCoinIconUrl = "https://cdn.example/app/icon_toast_coin.png";
    private int backCoin = -1;          //回流金币
    private int awardVideoState = 0;    //激励视频观看状态 0:未播放 1:播放且未观看完成 2:播放且观看完成
    private boolean rewardWatched;           //激励视频是否观看完成

    @BindView(R.id.img_welcome)
    NetworkImageView imgWelcome;
    @BindView(R.id.tv_back_coin)
    TextView tvBackCoin;
    @BindView(R.id.img_back_coin)
    NetworkImageView imgBackCoin;

    /**
     * The backCoins text is only displayed. It is never parsed into backCoin, which only the
     * refund reply sets.
     */
    public BackDialog(@NonNull Context context, String backCoins) {
        this(context, R.style.AlphaDialog, backCoins);
    }

    public BackDialog(@NonNull Context context, int themeResId, String backCoins) {
        super(context, themeResId);
        MethodBeat.i(1174);
        // Reset for each dialog before any ad callback can run. onShown reads it to choose state 1
        // or 2.
        rewardWatched = false;
        // Must run before the rest of the constructor, because it sets the content view and binds
        // the view fields.
        initView(backCoins);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAd();  //加载激励视频
        // The listener keeps a reference to this dialog and calls reportShowEvent when the dialog
        // appears.
        setOnShowListener(new BackDialogShowListener(this));
        setOnDismissListener(new BackDialogDismissListener(this));
        MethodBeat.o(1174);
    }

    final void reportShowEvent(DialogInterface dialogInterface) {
        MethodBeat.i(1194);
        PageTracker.showPage(getCurrentPageName());
        MethodBeat.o(1194);
    }

    /**
     * Reports leaving the page with the video state and coin count as strings. If no refund
     * arrived, back_coin is "-1"; if no ad was ever shown, look_award_video is "0".
     */
    final void reportExposure(DialogInterface dialogInterface) {
        MethodBeat.i(1193);
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("look_award_video", awardVideoState + "");
        extraInfo.put("back_coin", backCoin + "");
        PageTracker.leavePageWithInfo(getCurrentPageName(), extraInfo);
        MethodBeat.o(1193);
    }

    private void initView(String backCoins) {
        MethodBeat.i(1175);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8859, this, new Object[]{backCoins}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1175);
                return;
            }
        }
        setContentView(R.layout.dialog_user_back);
        // ButterKnife.bind on a dialog looks up BackDialog_ViewBinding for this class and fills
        // the three view fields from the window's views. It must therefore follow setContentView,
        // and a missing id throws.
        ButterKnife.bind(this);
        imgWelcome.setImage("https://cdn.example/app/icon_back_welcome.png");
        imgBackCoin.setImage("https://cdn.example/app/icon_back_coin.png");
        // The raw string is inserted as is: "30" shows "+30金币", and a null argument shows
        // "+null金币".
        tvBackCoin.setText(String.format("+%s金币", backCoins));
        MethodBeat.o(1175);
    }

    //初始化激励视频
    private void initAd() {
        MethodBeat.i(1176);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8860, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1176);
                return;
            }
        }
        // Runs from the constructor, before the dialog is shown. An ad is requested only later,
        // from onViewClicked.
        ServiceManager.getService(AdSdkLifecycle.class).release(getContext());
        MethodBeat.o(1176);
    }

    @Override
    public PopItem createPopItem(Context context) {
        // Unless a trampoline handles the call, this returns null, so the dialog supplies no
        // PopItem of its own.
        MethodBeat.i(1177);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8861, this, new Object[]{context}, PopItem.class);
            if (result.handled && !result.passThrough) {
                PopItem popItem = (PopItem) result.value;
                MethodBeat.o(1177);
                return popItem;
            }
        }
        MethodBeat.o(1177);
        return null;
    }

    @Override
    public boolean canShow(PopCondition condition) {
        MethodBeat.i(1178);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8862, this, new Object[]{condition}, Boolean.TYPE);
            if (result.handled && !result.passThrough) {
                boolean booleanValue = (boolean) result.value;
                MethodBeat.o(1178);
                return booleanValue;
            }
        }
        MethodBeat.o(1178);
        // The default accepts any condition, including null.
        return true;
    }

    @Override
    public int getPopType() {
        MethodBeat.i(1179);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8863, this, new Object[0], Integer.TYPE);
            if (result.handled && !result.passThrough) {
                int intValue = (int) result.value;
                MethodBeat.o(1179);
                return intValue;
            }
        }
        MethodBeat.o(1179);
        // Fixed pop type unless the trampoline supplies one.
        return 1048577;
    }

    @Override
    public int getPriority() {
        MethodBeat.i(1180);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8864, this, new Object[0], Integer.TYPE);
            if (result.handled && !result.passThrough) {
                int intValue = (int) result.value;
                MethodBeat.o(1180);
                return intValue;
            }
        }
        MethodBeat.o(1180);
        // The default priority is Integer.MAX_VALUE, the largest int.
        return Integer.MAX_VALUE;
    }

    @Override
    public int comparePriority(PopItem popModel) {
        MethodBeat.i(1181);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8865, this, new Object[]{popModel}, Integer.TYPE);
            if (result.handled && !result.passThrough) {
                int intValue = (int) result.value;
                MethodBeat.o(1181);
                return intValue;
            }
        }
        MethodBeat.o(1181);
        // The default is 0 for any popModel, including null.
        return 0;
    }

    @OnClick({R.id.tv_look_ad, R.id.img_close, R.id.tv_not_get})
    public void onViewClicked(View view) {
        MethodBeat.i(1182);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8868, this, new Object[]{view}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1182);
                return;
            }
        }

        // Close and not-get both dismiss and differ only in the click label sent. Look-ad leaves
        // the dialog open and waits for the ad callbacks.
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                PageTracker.clickEvent(getCurrentPageName(), "close");
                break;
            case R.id.tv_look_ad:
                // Passing this as the listener routes the ad's events to onError, onLoaded,
                // onSkipped, onShown, onClicked and onClosed below.
                ServiceManager.getService(AdSdkLifecycle.class).requestAd(context, "old_user_back", this);
                PageTracker.clickEvent(getCurrentPageName(), "go_to_award_video");
                break;
            case R.id.tv_not_get:
                dismiss();
                PageTracker.clickEvent(getCurrentPageName(),  "give_up_money");
                break;
        }

        MethodBeat.o(1182);
    }

    @Override
    public void onError(int adType, String reason) {
        // Past the trampoline check this does nothing: an ad error leaves the dialog open and
        // awardVideoState unchanged. onLoaded, onSkipped and onClosed behave the same way.
        MethodBeat.i(1183);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8869, this, new Object[]{adType, reason}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1183);
                return;
            }
        }
        MethodBeat.o(1183);
    }

    @Override
    public void onLoaded() {
        MethodBeat.i(1184);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8870, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1184);
                return;
            }
        }
        MethodBeat.o(1184);
    }

    @Override
    public void onSkipped() {
        MethodBeat.i(1185);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8871, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1185);
                return;
            }
        }
        MethodBeat.o(1185);
    }

    @Override
    public void onShown() {
        MethodBeat.i(1186);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8872, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1186);
                return;
            }
        }
        // State is 2 only if onClicked already ran for this dialog, otherwise 1. For example, an
        // onShown with no prior click gives 1.
        awardVideoState = rewardWatched ? 2 : 1;
        // Shows a toast only if a positive refund has already set backCoin. Otherwise
        // handleRefundCoins shows it later, once the dialog is no longer showing.
        showCoinToast();
        dismiss();
        MethodBeat.o(1186);
    }

    @Override
    public void onClicked() {
        MethodBeat.i(1187);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8873, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1187);
                return;
            }
        }
        // Set before the request, so an onShown that comes later reports state 2 even if the
        // refund reply has not yet arrived.
        rewardWatched = true;
        fetchRefundCoins();
        MethodBeat.o(1187);
    }

    @Override
    public void onClosed() {
        MethodBeat.i(1188);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8874, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1188);
                return;
            }
        }
        MethodBeat.o(1188);
    }

    private void fetchRefundCoins() {
        MethodBeat.i(1189);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8875, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1189);
                return;
            }
        }
        // The server reply passes through the RxSchedulers transformer and then
        // BackResponseMapper.instance, and each resulting item reaches onNext.
        RetrofitClient.getInstance()
                .getService(SeafoodApi.class)
                .postRefund()
                .compose(RxSchedulers.<BaseResponseBean<RefundCoinsBean>>getIoSchedulerTransformer())
                .flatMap(BackResponseMapper.instance)
                .subscribe(new ApiObserver<RefundCoinsBean>() {
                    // This anonymous observer has its own static hook, separate from the dialog's.
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MethodBeat.i(1199);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 8881, this, new Object[]{disposable}, Void.TYPE);
                            if (result.handled && !result.passThrough) {
                                MethodBeat.o(1199);
                                return;
                            }
                        }
                        MethodBeat.o(1199);
                    }

                    @Override
                    public void onNext(RefundCoinsBean refundCoinsBean) {
                        MethodBeat.i(1202);
                        // All refund handling lives in handleRefundCoins, so its trampoline check
                        // also covers onNext.
                        handleRefundCoins(refundCoinsBean);
                        MethodBeat.o(1202);
                    }

                    public void handleRefundCoins(RefundCoinsBean refundCoinsBean) {
                        MethodBeat.i(1200);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(1, 8882, this, new Object[]{refundCoinsBean}, Void.TYPE);
                            if (result.handled && !result.passThrough) {
                                MethodBeat.o(1200);
                                return;
                            }
                        }
                        // A null reply or a refund of zero or less changes nothing, so backCoin
                        // stays -1 and no toast is shown.
                        if (refundCoinsBean!=null && refundCoinsBean.refundCoins > 0) {
                            // Starts loading the toast icon now, ahead of showCoinToast using the
                            // same URL.
                            ImageLoader.with(context).load(toastCoinIconUrl).preload();
                            backCoin = refundCoinsBean.refundCoins;
                            // The ad may have closed (and the dialog with it) before the refund answered.
                            if (!isShowing()) {
                                // Example: the ad is shown first, so onShown finds backCoin at -1,
                                // shows nothing and dismisses; a reply of 50 then sets backCoin to
                                // 50 and this shows "+50金币". If the dialog is still showing, no
                                // toast appears here and the later onShown shows it.
                                showCoinToast();
                            }
                        }
                        MethodBeat.o(1200);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // API failures end here, so backCoin keeps its last value and no toast is
                        // shown.
                        MethodBeat.i(1201);
                        if (sMethodTrampoline != null) {
                            TrampolineResult result = sMethodTrampoline.invoke(4, 8883, this, new Object[]{e}, Void.TYPE);
                            if (result.handled && !result.passThrough) {
                                MethodBeat.o(1201);
                                return;
                            }
                        }
                        MethodBeat.o(1201);
                    }
                });
        MethodBeat.o(1189);
    }

    /**
     * Wraps bean.data in a single-item Observable. bean must be non-null, and RxJava 2's just
     * throws NullPointerException when data is null.
     */
    static final ObservableSource extractData(BaseResponseBean<RefundCoinsBean> bean) throws Exception {
        MethodBeat.i(1192);
        Observable<RefundCoinsBean> data = Observable.just(bean.data);
        MethodBeat.o(1192);
        return data;
    }

    private void showCoinToast() {
        MethodBeat.i(1190);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 8876, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1190);
                return;
            }
        }
        // backCoin goes above zero only through handleRefundCoins, so before a positive reply this
        // shows nothing.
        if (backCoin > 0) {
            // Inflated with a null parent because the view goes into a Toast, not into a layout.
            View view = LayoutInflater.from(context).inflate(R.layout.view_toast_back_coin, null);
            ((TextView) view.findViewById(R.id.tv_coin_num)).setText(String.format("+%d金币", backCoin));
            ((NetworkImageView) view.findViewById(R.id.img_coin)).noDefaultLoadImage().setImage(toastCoinIconUrl);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            // The toast is centred on screen with zero x and y offsets.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
        MethodBeat.o(1190);
    }

    @NonNull
    @Override
    public String getCurrentPageName() {
        MethodBeat.i(1191);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8877, this, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                String str = (String) result.value;
                MethodBeat.o(1191);
                return str;
            }
        }
        MethodBeat.o(1191);
        // Fixed page name used by every PageTracker call this dialog makes.
        return "old_user_back_dialog";
    }
}
