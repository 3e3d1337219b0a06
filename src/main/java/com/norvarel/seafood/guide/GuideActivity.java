/*
 * Shows a guide page with a pulsing red packet and withdraw button, loads a new-user reward amount
 * with a claimed-count that keeps rising, and routes withdraw taps into an authorization login or
 * the general login check. configViews binds the views and starts the looping animations.
 * requestData asks for the phone-state permission, starts login setup and fetches the reward.
 * Tapping the packet plays a coin animation whose end slides the top and bottom panels away and
 * shrinks the centre view. Most methods first offer their call to the static MethodTrampoline,
 * which can take the call over and end it early.
 */
package com.norvarel.seafood.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.agile.app.AppManager;
import com.norvarel.agile.exception.ApiException;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.util.LoginRecorder;
import com.norvarel.open.qbase.auth.AuthHelper;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.norvarel.seafood.api.SeafoodApi;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.model.response.BaseResponseBean;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.BarConfig;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.norvarel.seafood.startPage.NewerWelfare;
import com.qukan.api.ApiObserver;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 引导页
 */
@Route("seafood://app/activity/guide")
public class GuideActivity extends BaseActivity {
    /**
     * Static hook, null unless set elsewhere. When present, most methods call invoke with their
     * own id first. If the result is handled and not marked proceed, they return at once, using
     * the supplied returnValue where the method has a result type.
     */
    public static MethodTrampoline sMethodTrampoline;

    private View topView;
    private View bottomView;
    private TextView personText;
    private TextView packetAmountText;
    private LottieAnimationView openPacketAnim;
    private LottieAnimationView coinRotateAnim;
    private FrameLayout withDrawLayout;
    private View withDrawText;
    private LinearLayout animView;
    private Disposable disposable;
    /**
     * Time of the last back press that showed the exit hint. Starting at zero means the first
     * press always shows the hint, since the current time is far beyond 2000 ms.
     */
    private long lastBackPressTime = 0L;

    /**
     * Binds the views, sizes the bottom panel, starts the ripple loop on the red packet and the
     * pulse on the withdraw button, and wires the three click handlers. The coin animation is
     * loaded from the network only when connected; onRedPacketClick retries the load later.
     */
    @Override
    public void configViews() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8975, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        this.topView = findViewById(R.id.top);
        this.bottomView = findViewById(R.id.bottom);
        this.personText = ((TextView) findViewById(R.id.person));
        this.withDrawLayout = ((FrameLayout) findViewById(R.id.withDrawLayout));
        this.withDrawText = findViewById(R.id.withDrawText);
        this.animView = ((LinearLayout) findViewById(R.id.anim_view));
        // The bottom panel takes 35% of the screen height, e.g. a 2000 px screen gives (int)(2000
        // * 0.35) = 700 px. hideTopAndBottom later reads this height as the slide distance.
        this.bottomView.getLayoutParams().height = ((int) (ScreenUtil.getScreenHeight(this) * 0.35F));
        this.openPacketAnim = ((LottieAnimationView) findViewById(R.id.open_red_packet));
        this.coinRotateAnim = ((LottieAnimationView) findViewById(R.id.coin_rotate));
        this.packetAmountText = ((TextView) findViewById(R.id.packet_amount));
        this.openPacketAnim.setAnimation(getResources().getString(R.string.red_packet_ripple));
        // A repeat count of -1 loops the ripple until the packet is tapped and hidden.
        this.openPacketAnim.setRepeatCount(-1);
        this.openPacketAnim.playAnimation();
        this.openPacketAnim.setOnClickListener(this::onRedPacketClick);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes go 1.0 to 1.05 and back over 500 ms and repeat forever. They are played
        // together so the button pulses evenly.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.withDrawLayout, "scaleX",
                new float[]{1.0F, 1.05F, 1.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.withDrawLayout, "scaleY",
                new float[]{1.0F, 1.05F, 1.0F});
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatCount(-1);
        scaleXAnimator.setDuration(500L);
        scaleYAnimator.setDuration(500L);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        this.withDrawLayout.setOnClickListener(this::onWithdrawBottomClick);
        this.withDrawText.setOnClickListener(this::onWithdrawTopClick);
        // Without a connection the coin animation stays unloaded here; onRedPacketClick checks
        // getComposition and loads it then.
        if (NetworkUtil.isNetworkConnected(this)) {
            this.coinRotateAnim.setAnimationFromUrl(HostMap.map("https://cdn.example/json/coin_rotate_mipmap.json"));
        }
    }

    /**
     * Plays the coin animation once in place of the ripple. When the animation ends or is
     * cancelled, it hides the top and bottom panels. Without a network it only shows a toast and
     * leaves the ripple running.
     */
    final void onRedPacketClick(View view) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(ResourceUtils.getStringRes(R.string.no_network_tips));
            return;
        }
        // A null composition means the load in configViews was skipped or has not produced a
        // composition yet, so the load is started again before playing.
        if (this.coinRotateAnim.getComposition() == null) {
            this.coinRotateAnim.setAnimationFromUrl(HostMap.map("https://cdn.example/json/coin_rotate_mipmap.json"));
        }
        this.openPacketAnim.setVisibility(View.GONE);
        this.coinRotateAnim.setVisibility(View.VISIBLE);
        // A repeat count of 0 plays the coin once, so onAnimationEnd fires and the panels slide
        // away.
        this.coinRotateAnim.setRepeatCount(0);
        this.coinRotateAnim.playAnimation();
        unDispose();
        // Cancel and end are handled alike, so the panels leave whether the coin finishes or is
        // stopped.
        this.coinRotateAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            // This hook is separate from GuideActivity.sMethodTrampoline; this listener's
            // callbacks consult only this one.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onAnimationCancel(Animator animator) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 8996, this, new Object[]{animator},
                            Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                super.onAnimationCancel(animator);
                GuideActivity.this.hideTopAndBottom();
                GuideActivity.this.coinRotateAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 8997, this, new Object[]{animator},
                            Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                super.onAnimationEnd(animator);
                GuideActivity.this.hideTopAndBottom();
                GuideActivity.this.coinRotateAnim.setVisibility(View.GONE);
            }
        });
        PageTracker.clickEvent(getCurrentPageName(), "open");
    }

    /**
     * Both withdraw targets run the same login flow and differ only in the tracking label sent to
     * PageTracker.
     */
    final void onWithdrawBottomClick(View view) {
        proceedWithLogin();
        PageTracker.clickEvent(getCurrentPageName(), "withdraw_bottom");
    }

    final void onWithdrawTopClick(View view) {
        proceedWithLogin();
        PageTracker.clickEvent(getCurrentPageName(), "withdraw_top");
    }

    /**
     * Slides the top view up by its own height and the bottom view down by its own height at the
     * same time, then makes each invisible when its animation ends. The top animation's end also
     * triggers shrinkAnimView. Heights are read at call time, so the views must already be laid
     * out.
     */
    private void hideTopAndBottom() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(2, 8976, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // A single target value animates from the current translationY, e.g. a 300 px top view
        // moves from 0 to -300.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(this.topView, "translationY", new float[]{-this.topView.getHeight()});
        animatorSet.setDuration(250L);
        // This listener is on the set, whose end fires after both child animations finish. It then
        // hides the top view and shrinks the centre view.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 8998, this, new Object[]{animator},
                            Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                super.onAnimationEnd(animator);
                GuideActivity.this.topView.setVisibility(View.INVISIBLE);
                GuideActivity.this.shrinkAnimView();
            }
        });
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(this.bottomView, "translationY", new float[]{this.bottomView.getHeight()});
        bottomAnimator.setDuration(200L);
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 8999, this, new Object[]{animator},
                            Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                super.onAnimationEnd(animator);
                GuideActivity.this.bottomView.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.play(topAnimator).with(bottomAnimator);
        animatorSet.start();
    }

    /**
     * Runs two independent requests. The phone-state permission prompt's result starts
     * LoginManager setup. The new-user reward fetch fills the amount and counter texts.
     */
    @Override
    public void requestData() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8979, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(false);
        // requestEach emits one Permission per requested name after the user answers.
        rxPermissions.requestEach(new String[]{"android.permission.READ_PHONE_STATE"}).subscribe(new Observer<Permission>() {
            public static MethodTrampoline sMethodTrampoline;

            // Apart from the hook call, completion, errors and the subscription event do nothing
            // in this observer.
            @Override
            public void onComplete() {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    localTrampoline.invoke(1, 9003, this, new Object[0], Void.TYPE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    localTrampoline.invoke(1, 9002, this, new Object[]{throwable}, Void.TYPE);
                }
            }

            @Override
            public void onNext(Permission permission) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9001, this, new Object[]{permission}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                // Runs for the single emitted Permission whether or not it was granted, since the
                // permission argument is not read.
                LoginManager.getInstance().init(GuideActivity.this);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    localTrampoline.invoke(1, 9000, this, new Object[]{disposable}, Void.TYPE);
                }
            }
        });
        // The service call goes through the IO scheduler transformer, then unwrapData turns each
        // response envelope into its data field, so onNext receives a NewerWelfare.
        RetrofitClient.getInstance().getService(SeafoodApi.class).getNewerWelfare()
                .compose(RxSchedulers.getIoSchedulerTransformer()).flatMap(GuideActivity::unwrapData).subscribe(new ApiObserver<NewerWelfare>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onNext(NewerWelfare welfare) {
                showWelfare(welfare);
            }

            // A failed fetch does nothing after the hook, so the amount and counter texts keep the
            // layout's values.
            @Override
            public void onError(ApiException exception) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(4, 9006, this, new Object[]{exception}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9004, this, new Object[]{disposable}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                // The subscription is passed to addDispose, as showWelfare also does with its
                // ticker.
                GuideActivity.this.addDispose(disposable);
            }

            // Shows the reward amount and initial count, then starts a one-second ticker that
            // raises the count. The ticker changes welfare.rewardCounter in place, so each tick
            // builds on the last.
            public void showWelfare(final NewerWelfare welfare) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9005, this, new Object[]{welfare}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                GuideActivity.this.packetAmountText.setText(welfare.rewardRmb);
                GuideActivity.this.personText.setText(GuideActivity.this.getResources().
                        getString(R.string.grab_packet_num, welfare.rewardCounter + ""));
                // Observable.interval emits on RxJava's computation scheduler by default.
                // observeOn moves the ticks to the main thread before increaseCounter sets text.
                GuideActivity.this.addDispose(Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> increaseCounter(1, 7, welfare, tick)));
            }

            // Adds a random amount between min and max (inclusive) to the counter on every tick
            final void increaseCounter(int min, int max, NewerWelfare welfare, Long tick) throws Exception {
                // Math.random() is in [0, 1), so with min 1 and max 7 the cast gives 0 to 6 and
                // the increment is 1 to 7. For example, 0.5 * 7 = 3.5 casts to 3, which adds 4.
                int increment = min + (int) (Math.random() * (max - min + 1));
                welfare.rewardCounter += (long) increment;
                GuideActivity.this.personText.setText(GuideActivity.this.getResources().
                        getString(R.string.grab_packet_num, welfare.rewardCounter + ""));
            }
        });
    }

    /**
     * Emits the envelope's data field. Observable.just rejects null with an exception, so a
     * response without data ends the stream in onError and never reaches onNext.
     */
    static final ObservableSource unwrapData(BaseResponseBean bean) throws Exception {
        return Observable.just(bean.data);
    }

    /**
     * Returns the hook's BarConfig when the hook takes over; otherwise it builds one with darkMode
     * and fitsSystemWindows both off.
     */
    @Override
    public BarConfig getStatusBarConfig() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8980, this, new Object[0], BarConfig.class);
            if (patchResult.handled && !patchResult.proceed) {
                return (BarConfig) patchResult.returnValue;
            }
        }
        return new BarConfig.Builder().darkMode(false).fitsSystemWindows(false).build();
    }

    /**
     * Scales the centre view from full size to 80% on both axes over 500 ms and leaves it there,
     * since neither animator repeats.
     */
    private void shrinkAnimView() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(2, 8981, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this.animView, "scaleX", new float[]{1.0F, 0.8F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this.animView, "scaleY", new float[]{1.0F, 0.8F});
        scaleXAnimator.setDuration(500L);
        scaleYAnimator.setDuration(500L);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Exiting needs two presses within 2000 ms. Presses at 10,000 and 11,500 ms exit the app.
     * Presses at 10,000 and 12,500 ms each show the hint, and the second press restarts the
     * window.
     */
    @Override
    public void onBackPressed() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8983, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
            ToastUtils.showToast("再按一次退出程序");
            this.lastBackPressTime = System.currentTimeMillis();
            return;
        }
        // The exit is reported to PageTracker before AppManager closes the app.
        PageTracker.exitPage(getCurrentPageName());
        AppManager.getInstance().exitApp();
    }

    /**
     * Sends withdraw taps to authorization login while isAllowQttLogin holds, otherwise to
     * LoginUtils.checkLogin.
     */
    private void proceedWithLogin() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(2, 8985, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        if (isAllowQttLogin()) {
            startAuthLogin();
            return;
        }
        LoginUtils.checkLogin(this.context);
    }

    public boolean isAllowQttLogin() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8986, this, new Object[0], Boolean.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return (Boolean) patchResult.returnValue;
            }
        }
        // True only when the auth-done preference is false, which is also its default when unset,
        // and AppUtil.canAuthLogin agrees. Once a successful auth login sets the flag, this stays
        // false.
        return (!PreferenceUtils.getBoolean(AppConstants.KEY_AUTH_LOGIN_DONE, false)) && (AppUtil.canAuthLogin(this));
    }

    private void startAuthLogin() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(2, 8987, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        // AuthHelper.requestAuth reports back through requestUserLogin.
        AuthHelper.requestAuth(this::requestUserLogin);
    }

    /**
     * Passes only authCode to loginByAuth; status and message are not read. A result counts as
     * logged in only when it carries a user with a non-empty token, which is then saved, recorded
     * and marks the auth-done flag. An empty result, a failure and a cancel each fall back to
     * LoginUtils.checkLogin.
     */
    final void requestUserLogin(String authCode, int status, String message) {
        LoginManager.getInstance().loginByAuth(this, authCode, new LoginCallback<LoginResult<UserModel>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9008, this, new Object[]{result}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                UserModel userModel = result.data;
                if ((userModel != null) && (!TextUtils.isEmpty(userModel.getToken()))) {
                    UserSession.saveUser(userModel);
                    LoginRecorder.getInstance().record(GuideActivity.this.getApplicationContext(), "qttlogin");
                    // Setting the flag makes isAllowQttLogin false from now on, so later withdraw
                    // taps skip authorization.
                    PreferenceUtils.putBoolean(AppConstants.KEY_AUTH_LOGIN_DONE, true);
                    return;
                }
                LoginUtils.checkLogin(GuideActivity.this.context);
            }

            @Override
            public void onFailure(Throwable throwable) {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9009, this, new Object[]{throwable}, Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                LoginUtils.checkLogin(GuideActivity.this.context);
            }

            @Override
            public void onCancel() {
                MethodTrampoline localTrampoline = sMethodTrampoline;
                if (localTrampoline != null) {
                    TrampolineResult patchResult = localTrampoline.invoke(1, 9010, this, new Object[0], Void.TYPE);
                    if (patchResult.handled && !patchResult.proceed) {
                        return;
                    }
                }
                LoginUtils.checkLogin(GuideActivity.this.context);
            }
        });
    }

    /**
     * When the hook takes over, super.onResume is skipped entirely.
     */
    @Override
    protected void onResume() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(4, 8988, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        super.onResume();
    }

    /**
     * When the hook takes over, super.onDestroy is skipped and the field below is left as is.
     */
    @Override
    protected void onDestroy() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(4, 8989, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        super.onDestroy();
        if (this.disposable != null) {
            this.disposable = null;
        }
    }

    /**
     * The event is delivered on the main thread, so finish() is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent logoutEvent) {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8990, this, new Object[]{logoutEvent}, Void.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return;
            }
        }
        // Only an event of type 1 closes this page. Every other LoginEvent type is ignored here.
        if (logoutEvent.type == 1) {
            finish();
        }
    }

    /**
     * Page name used for every PageTracker click and exit event from this screen.
     */
    @Override
    public String getCurrentPageName() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8982, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.proceed) {
                return (String) patchResult.returnValue;
            }
        }
        return "log_red";
    }

    /**
     * This layout supplies the views that configViews looks up by id.
     */
    @Override
    public int getLayoutId() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8974, this, new Object[0], Integer.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return (Integer) patchResult.returnValue;
            }
        }
        return R.layout.activity_guide;
    }

    /**
     * The hook's result is ignored; with no hook set, this does nothing.
     */
    @Override
    public void initSimpleData(Bundle bundle) {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            localTrampoline.invoke(1, 8977, this, new Object[]{bundle}, Void.TYPE);
        }
    }

    /**
     * Like initSimpleData, this only makes the hook call and does not use its result.
     */
    @Override
    public void initPresenter() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            localTrampoline.invoke(1, 8978, this, new Object[0], Void.TYPE);
        }
    }

    @Override
    public void initMultiData() {
    }

    @Override
    public boolean useEventBus() {
        MethodTrampoline localTrampoline = GuideActivity.sMethodTrampoline;
        if (localTrampoline != null) {
            TrampolineResult patchResult = localTrampoline.invoke(1, 8984, this, new Object[0], Boolean.TYPE);
            if (patchResult.handled && !patchResult.proceed) {
                return (Boolean) patchResult.returnValue;
            }
        }
        // EventBus registration is required for onLoginEvent to receive LoginEvent.
        return true;
    }
}
