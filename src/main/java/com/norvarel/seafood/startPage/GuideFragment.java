/*
 * Runs an onboarding screen that offers a cash red packet. configViews binds the views, sizes the
 * bottom panel and starts looping ripple and pulse animations. requestData then asks for runtime
 * permissions, fetches the welfare numbers, and starts a counter that climbs each second. Opening
 * the packet needs a network connection and a coin Lottie composition fetched from a URL. After
 * the coin plays, the top and bottom panels slide off screen and the packet area shrinks. Two
 * flags, compositionLoaded and loggedIn, are written by asynchronous callbacks and read by the
 * click handlers.
 */
package com.norvarel.seafood.startPage;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.qbase.login.LoginHelper;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.seafood.R;
import com.norvarel.seafood.api.SeafoodApi;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.base.BaseFragment;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.ApiSubscriber;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 引导用户进入App的红包界面
 */
@Route("seafood://app/fragment/home/guide")
public class GuideFragment extends BaseFragment {
    private View topPanel;
    private View bottomPanel;
    private LottieAnimationView openRedPacketView;
    private LottieAnimationView coinRotateView;
    private FrameLayout withDrawLayout;
    private View withDrawTextView;
    private LinearLayout animView;
    private TextView packetAmountText;
    private TextView personText;
    private TextView newerTaskCoinText;
    /**
     * Becomes true only after a non-null coin composition is set on coinRotateView, so
     * playOpenAnimation never runs against an empty view.
     */
    private boolean compositionLoaded = false;
    private Disposable disposable;
    /**
     * Set only by the silent-login callbacks; it picks which login path openWithdrawPage takes.
     */
    private boolean loggedIn = false;

    @NonNull
    @Override
    public String getCurrentPageName() {
        return "log_red";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void configViews() {
        newerTaskCoinText = rootView.findViewById(R.id.tv_newer_task_coin);
        topPanel = rootView.findViewById(R.id.top);
        bottomPanel = rootView.findViewById(R.id.bottom);
        personText = rootView.findViewById(R.id.person);
        withDrawLayout = rootView.findViewById(R.id.withDrawLayout);
        withDrawTextView = rootView.findViewById(R.id.withDrawText);
        animView = rootView.findViewById(R.id.anim_view);
        // 底部面板高度为屏幕高度的35%
        bottomPanel.getLayoutParams().height = (int) (ScreenUtil.getDisplayHeight(hostActivity) * 0.35f);

        openRedPacketView = rootView.findViewById(R.id.open_red_packet);
        coinRotateView = rootView.findViewById(R.id.coin_rotate);
        packetAmountText = rootView.findViewById(R.id.packet_amount);
        openRedPacketView.setAnimation(R.raw.open_ripple);
        openRedPacketView.setRepeatCount(LottieDrawable.INFINITE);
        openRedPacketView.playAnimation();
        openRedPacketView.setOnClickListener(new GuideNextClickListener(this));
        // Pulses the withdraw button from 1 to 1.05 and back to 1 every 500 ms, repeating until
        // the view goes away.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(withDrawLayout, "scaleX", 1f, 1.05f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(withDrawLayout, "scaleY", 1f, 1.05f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
        withDrawLayout.setOnClickListener(new GuideSkipClickListener(this));
        withDrawTextView.setOnClickListener(new GuideFragmentClickListener(this));
        // Preloads the coin animation without playing it, so a later tap can play it at once.
        loadCoinRotateAnimation(false);
    }

    void onOpenPacketClick(View v) {
        // Stops here when offline, because the coin animation and the welfare data both come from
        // the network.
        if (!NetworkUtil.isNetworkConnected(hostActivity)) {
            ToastUtils.showToast(ResourceUtils.getStringRes(R.string.no_network_tips));
            return;
        }

        // If the preload failed or was skipped because the device was offline, this loads the coin
        // now and asks for playback as soon as it arrives.
        if (compositionLoaded) {
            playOpenAnimation();
        } else {
            loadCoinRotateAnimation(true);
        }
    }

    void onWithdrawTopClick(View v) {
        openWithdrawPage();
        PageTracker.clickEvent(getCurrentPageName(), "withdraw_top");
    }

    void onWithdrawBottomClick(View v) {
        openWithdrawPage();
        PageTracker.clickEvent(getCurrentPageName(), "withdraw_bottom");
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {
        // Registers the silent-login listener before anything else, unless an earlier run already
        // saved a successful silent login.
        initLoginOnce();
        // 获取用户定位以及手机状态权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(false);
        // requestEach emits one Permission for each name, so onNext runs four times whether each
        // permission is granted or not, and LoginManager is initialised each time.
        rxPermissions
                .requestEach(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Permission permission) {
                        LoginManager.getInstance().init(hostActivity);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The request runs on the IO scheduler transformer, and flatMap turns each response into
        // its payload before the subscriber sees it.
        RetrofitClient.getInstance().getService(SeafoodApi.class)
                .getNewerWelfare()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .flatMap(GuideResponseMapper.INSTANCE)
                .subscribe(new ApiSubscriber<NewerWelfare>() {
                    @Override
                    public void onApiError(ApiException e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable lets the base fragment manage this request's
                        // subscription.
                        addDispose(d);
                    }

                    @Override
                    public void onNext(NewerWelfare newerWelfare) {
                        showWelfare(newerWelfare);
                    }

                    private void showWelfare(NewerWelfare newerWelfare) {
                        packetAmountText.setText(newerWelfare.rewardRmb);
                        // An empty coin value leaves whatever text the layout already shows.
                        if (!TextUtils.isEmpty(newerWelfare.newerTaskCoin)) {
                            newerTaskCoinText.setText(newerWelfare.newerTaskCoin);
                        }
                        personText.setText(
                                getResources().getString(R.string.grab_packet_num, "" + newerWelfare.rewardCounter));
                        // interval first fires after one second and then every second. observeOn
                        // moves each tick to the main thread so the text view can be updated
                        // safely.
                        addDispose(Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new GuideCountdownConsumer(GuideFragment.this, 1, 7, newerWelfare)));
                    }
                });

    }

    /**
     * Adds a random amount to the shown head count. For min 1 and max 7, Math.random() * 7
     * truncates to 0 to 6, so 1 to 7 is added. The new total is written back into newerWelfare, so
     * each tick builds on the last.
     */
    void onCountdownTick(int min, int max, NewerWelfare newerWelfare, Long aLong) {
        int random = min + (int) (Math.random() * (max - min + 1));
        newerWelfare.rewardCounter = newerWelfare.rewardCounter + random;
        personText.setText(getResources()
                .getString(R.string.grab_packet_num, "" + newerWelfare.rewardCounter));
    }

    /**
     * Observable.just rejects null, so a response whose data is null throws instead of emitting.
     */
    static ObservableSource unwrapResponse(BaseResponseBean bean) {
        return Observable.just(bean.data);
    }

    /**
     * 加载金币旋转动画，加载完成后按需播放
     */
    private void loadCoinRotateAnimation(boolean b) {
        // Offline calls do nothing. compositionLoaded stays false, so the next tap tries the load
        // again.
        if (NetworkUtil.isNetworkConnected(hostActivity)) {
            LottieCompositionFactory.fromUrl(App.get(), HostMap.map("https://static-oss.example/json/coin_rotate_mipmap.json"))
                    .addListener(new GuideLottieListener(this, b));
        }
    }

    /**
     * A null composition is ignored, leaving compositionLoaded false. When b is true the load came
     * from a tap, so the opening animation starts right away.
     */
    void onCoinAnimationLoaded(boolean b, LottieComposition composition) {
        if (composition != null) {
            coinRotateView.setComposition(composition);
            compositionLoaded = true;
            if (b) playOpenAnimation();
        }
    }

    /**
     * Swaps the looping ripple for a single run of the coin animation. Hiding the ripple view also
     * stops further taps on it from reaching this method.
     */
    private void playOpenAnimation() {
        openRedPacketView.setVisibility(View.GONE);
        coinRotateView.setVisibility(View.VISIBLE);
        coinRotateView.setRepeatCount(0);
        coinRotateView.playAnimation();
        unDispose();
        // Both the end and cancel paths run hidePanels and hide the coin, so the screen still
        // moves on if playback is cut short.
        coinRotateView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hidePanels();
                coinRotateView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                hidePanels();
                coinRotateView.setVisibility(View.GONE);
            }
        });
        PageTracker.clickEvent(getCurrentPageName(), "open");
    }

    /*
     * 隐藏顶部和底部面板
     */
    private void hidePanels() {
        // Slides the top panel up and the bottom panel down, each by its own height, so both leave
        // the screen. The heights are read at this moment, so the views must already be laid out.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator topHide = ObjectAnimator.ofFloat(topPanel, "translationY", -topPanel.getHeight());
        // Because the set has a duration of its own, it applies 250 ms to both children when it
        // starts.
        animatorSet.setDuration(250);
        // The set's end listener fires once both slides are done. Only then is the top panel
        // hidden and the packet area shrunk.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topPanel.setVisibility(View.INVISIBLE);
                shrinkAnimView();
            }
        });
        ObjectAnimator bottomHide = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getHeight());
        bottomHide.setDuration(200);
        bottomHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomPanel.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.play(topHide).with(bottomHide);
        animatorSet.start();
    }

    /**
     * 缩小红包动画
     */
    private void shrinkAnimView() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales the packet area down to 80% in 500 ms and keeps it there.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", 1.0f, 0.8f);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 提现
     */
    private void openWithdrawPage() {
        // After a successful silent login this opens the login UI with the "qttlogin" channel.
        // Otherwise it hands off to LoginUtils.checkLogin.
        if (loggedIn) {
            LoginUiHelper.getInstance().toLogin(hostActivity, "qttlogin");
        } else {
            LoginUtils.checkLogin(hostActivity);
        }
    }

    private void initLoginOnce() {
        //silent login
        if (PreferenceUtils.getBoolean(AppConstants.silentLoginKey, false)) return;
        LoginHelper.setLoginListener(new GuideErrorListener(this));
    }

    /**
     * Attempts a login with no user interaction and records the outcome in loggedIn and, on
     * success, in the session and preferences.
     */
    void loginSilently(String s, int taskCode, String thirdInfo) {
        LoginManager.getInstance().silentLogin(BaseApplication.getInstance(), new LoginCallback<LoginResult<UserModel>>() {
            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                UserModel user = result.data;
                // A success with no user or an empty token changes nothing, so loggedIn keeps its
                // previous value and the flag stays unset.
                if (user != null && !TextUtils.isEmpty(user.getToken())) {
                    loggedIn = true;
                    UserSession.saveUser(user);
                    PreferenceUtils.putBoolean(AppConstants.silentLoginKey, true);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loggedIn = false;
            }

            @Override
            public void onCancel() {
                loggedIn = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable = null;
        }
    }
}
