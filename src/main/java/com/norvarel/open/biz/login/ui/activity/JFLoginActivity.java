/*
 * Hosts the login screen as a ViewPager of login-way pages, with indices 0, 1 and 2 treated
 * throughout as the phone, account and WeChat pages, and runs the login requests those pages
 * trigger. The static start overloads put extras on an Intent. doBeforeInit and initPage read
 * those extras and register with EventBus, initWidgets builds the adapter, setListener wires the
 * pager and the page actions to the login methods, and doAfterInit picks the first page;
 * setListener and doAfterInit both need the adapter and way list that initWidgets creates. Each
 * login method shows the progress dialog and calls LoginManager, and its callbacks lead to
 * onLoginSuccess or onLoginFailed, which may show an error dialog whose button picks the next
 * step. The field currentLoginWay is shared by the pager listener, the login callbacks, tracking
 * and finish, and every method first gives sMethodTrampoline the chance to handle the call.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.KeyboardUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.qbase.login.LoginHelper;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultNotifier;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.base.LoginProgressDialog;
import com.norvarel.open.biz.login.ui.error.LoginErrorChecker;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.event.FinishEvent;
import com.norvarel.open.biz.login.ui.event.LoginErrorEvent;
import com.norvarel.open.biz.login.ui.event.SwitchLoginWayEvent;
import com.norvarel.open.biz.login.ui.holder.LoginActionListener;
import com.norvarel.open.biz.login.ui.tracker.LoginTracker;
import com.norvarel.open.biz.login.ui.util.LoginRecordHelper;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.LoginViewPager;
import com.norvarel.open.biz.login.ui.widget.ViewPagerScroller;
import com.norvarel.open.biz.login.ui.widget.touch.NoopTouchListener;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.pop.target.PopTarget;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页容器类
 */
public class JFLoginActivity extends LoginBaseActivity implements View.OnClickListener, PopTarget {

    //不可注册
    public static final int LOGIN_CODE_NO_USER = 40121;
    //帐号被禁
    public static final int LOGIN_CODE_INACTIVATED = 40122;
    //密码错误
    public static final int LOGIN_CODE_PWD_ERR = 40105;

    //帐号密码登录
    public static final String INNO_ACCOUNT_LOGIN = "account_login";
    //手机快捷登录
    public static final String INNO_TEL_LOGIN = "tel_login";
    //微信登录
    public static final String WECHAT_LOGIN = "wechat_login";

    public static final int DEFAULT_LOGIN_WAY = 0;

    public static final int STRICT_LOGIN_TEL = 101;
    public static final int STRICT_LOGIN_WECHAT = 102;

    //默认的来源
    public static final String FROM_TYPE_DEFAULT = "normal";

    /**
     * Maps an API error code to the positive-button label of the error dialog; handleLoginError
     * shows a dialog only for codes that have a label here, so any other code gets the toast from
     * onLoginFailed but no dialog.
     */
    public static final SparseArray<String> POSITIVE_BTN_TEXT = new SparseArray();
    public static final SparseArray<String> INTERRUPT_JUMP_PAGE = new SparseArray();

    static {
        // Each code given a label here also needs a case in the switch in handleLoginErrorCode, or
        // its positive button leads to no follow-up action.
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_PWD_ERR, "找回密码");
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_NO_USER, "免注册登录");
        POSITIVE_BTN_TEXT.put(LOGIN_CODE_INACTIVATED, "联系客服");
    }

    @BindView(R2.id.iv_close)
    ImageView ivClose;
    /**
     * One page per entry of loginWays; switching between pages is done in code with
     * setCurrentItem, because initWidgets turns swipe paging off.
     */
    @BindView(R2.id.vp_login)
    LoginViewPager vpLogin;
    @BindView(R2.id.tv_connect_service)
    TextView tvConnectService;
    @BindView(R2.id.tv_connect_skip)
    TextView tvConnectSkip;


    /**
     * Null when the launching Intent had no extras; finish only clears LoginUiHelper state when
     * this is non-null.
     */
    private Bundle launchExtras;
    /**
     * Read from the "from" extra in doBeforeInit and turned into "" when it is missing or empty.
     */
    private String fromType;
    /**
     * Re-read by initPage on every new Intent; doAfterInit uses it to show or hide the skip view.
     */
    private boolean withSkip = false;
    //活动当前的登录方式
    private int currentLoginWay = -1;
    /**
     * Stays -1 unless the Intent carried callback_code; onLoginSuccess notifies
     * LoginResultNotifier only when this differs from -1.
     */
    private int callbackCode = -1;
    /**
     * A value of 1 makes onResume start a WeChat login the first time the screen resumes; the
     * other start overloads leave it at -1.
     */
    private int autoLoginWay = -1;
    //在onResume方法中是否执行自动登陆
    private boolean firstResume = true;

    /**
     * When either this flag is set or loginTargetPage equals "register", and the adapter has
     * exactly three pages, the pager is forced to page 0.
     */
    private boolean toTelLoginImmediate;
    /**
     * Read from the "login_target_page" extra, which none of the start overloads here sets; only
     * the exact value "register" has an effect.
     */
    private String loginTargetPage;

    /**
     * Filled by loadLoginWays and never left empty there; doAfterInit checks the last used login
     * type against it.
     */
    private List<String> loginWays;
    private LoginPagerAdapter pagerAdapter;
    /**
     * Created on first use and reused for every later request, so one dialog instance serves all
     * login ways.
     */
    private LoginProgressDialog progressDialog;

    /**
     * When set, every method first hands its arguments to this object; if the result is handled
     * and callOriginal is false, the method returns that result, or just returns, without running
     * its own body, and while it is null each method runs normally.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Delegates with autoLoginWay -1, so no automatic login runs on resume.
     */
    public static void start(Context context, int callbackCode) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2773, null, new Object[]{context, new Integer(callbackCode)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        start(context, callbackCode, -1);
    }

    /**
     * Carries only callback_code and auto_login_way, so fromType ends up as "" and the phone-page
     * and skip flags stay false.
     */
    public static void start(Context context, int callbackCode, int autoLoginWay) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2774, null, new Object[]{context, new Integer(callbackCode), new Integer(autoLoginWay)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        Intent intent = new Intent(context, JFLoginActivity.class);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("callback_code", callbackCode);
        intent.putExtra("auto_login_way", autoLoginWay);
        context.startActivity(intent);
    }

    /**
     * Delegates through the chain with from "normal" and both flags false.
     */
    public static void start(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2775, null, new Object[]{context}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        start(context, FROM_TYPE_DEFAULT);
    }

    /**
     * from 当前页面从哪个页面跳转过来
     */
    public static void start(Context context, String from) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2776, null, new Object[]{context, from}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        start(context, from, false);
    }

    /**
     * Delegates with withSkip false, so the skip view stays hidden.
     */
    public static void start(Context context, String from, boolean toTelLoginImmediate) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2777, null, new Object[]{context, from, new Boolean(toTelLoginImmediate)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        start(context, from, toTelLoginImmediate, false);
    }

    /**
     * Carries from, to_tel_login_immediate_key and with_skip but no callback_code, so a login
     * started this way does not notify LoginResultNotifier.
     */
    public static void start(Context context, String from, boolean toTelLoginImmediate, boolean withSkip) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 2778, null, new Object[]{context, from, new Boolean(toTelLoginImmediate), new Boolean(withSkip)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        Intent intent = new Intent(context, JFLoginActivity.class);
        //如果不是由Activity跳过来，需要加一个flag
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("from", from);
        intent.putExtra("to_tel_login_immediate_key", toTelLoginImmediate);
        intent.putExtra("with_skip", withSkip);
        context.startActivity(intent);
    }

    /**
     * onSwitchLoginWay reaches the pager through this getter, so a trampoline that handles it can
     * supply a different pager.
     */
    public LoginViewPager getVpLogin() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2779, this, new Object[0], LoginViewPager.class);
            if (invoke.handled && !invoke.callOriginal) {
                return (LoginViewPager) invoke.result;
            }
        }
        return vpLogin;
    }

    public int getCurrentLoginWay() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2780, this, new Object[0], Integer.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return ((Integer) invoke.result).intValue();
            }
        }
        return currentLoginWay;
    }

    /**
     * Changes only the field; the pager is not moved, so the visible page and the page used for
     * records can differ after this call.
     */
    public void setCurrentLoginWay(int currentLoginWay) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2781, this, new Object[]{new Integer(currentLoginWay)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        this.currentLoginWay = currentLoginWay;
    }

    @Override
    public int getLayoutView() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2782, this, new Object[0], Integer.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return ((Integer) invoke.result).intValue();
            }
        }
        return R.layout.account_activity_login_switch;
    }

    @Override
    public void doBeforeInit() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2783, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.doBeforeInit();
        EventBus.getDefault().register(this);
        launchExtras = getIntent().getExtras();
        if (launchExtras != null) {
            fromType = launchExtras.getString("from");
            callbackCode = launchExtras.getInt("callback_code", -1);
            autoLoginWay = launchExtras.getInt("auto_login_way", -1);
        }
        if (TextUtils.isEmpty(fromType)) {
            fromType = "";
        }
        // Reads the three page flags from the same Intent; onNewIntent repeats this for later
        // Intents.
        initPage(getIntent());
    }

    /**
     * 收到新的 Intent 时重新读取页面参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2784, this, new Object[]{intent}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.onNewIntent(intent);
        setIntent(intent);
        initPage(getIntent());
        jumpToTelLoginIfNeeded();
    }

    /**
     * Runs again after a new Intent, when setListener's posted check has already run; if the
     * position actually changes, the page listener updates currentLoginWay and calls selectPage.
     */
    private void jumpToTelLoginIfNeeded() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2785, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        boolean registerTarget = isRegisterTarget(loginTargetPage);
        if (vpLogin != null && pagerAdapter != null && pagerAdapter.getCount() == 3 && (toTelLoginImmediate || registerTarget)) {
            vpLogin.setCurrentItem(0, false);
        }
    }

    /**
     * 读取 Intent 中的页面参数
     */
    public void initPage(Intent intent) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2786, this, new Object[]{intent}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (intent != null) {
            toTelLoginImmediate = intent.getBooleanExtra("to_tel_login_immediate_key", false);
            loginTargetPage = intent.getStringExtra("login_target_page");
            withSkip = intent.getBooleanExtra("with_skip", false);
        }
    }

    /**
     * The adapter is built from loginWays, so loadLoginWays must run first; paging is disabled so
     * only setCurrentItem calls in this class change the page.
     */
    @Override
    public void initWidgets() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2787, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.initWidgets();
        ivClose.setOnTouchListener(new NoopTouchListener());
        tvConnectService.setOnTouchListener(new NoopTouchListener());
        tvConnectSkip.setOnTouchListener(new NoopTouchListener());
        loadLoginWays();
        pagerAdapter = new LoginPagerAdapter(this, loginWays);
        vpLogin.setAdapter(pagerAdapter);
        vpLogin.setPagingEnabled(false);
        replaceViewPagerScroller(vpLogin);
    }

    /**
     * 加载支持的登录方式
     */
    private void loadLoginWays() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2788, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        // Falls back to the first entry of LOGIN_WAYS when the helper returns an empty list, so
        // the pager always has at least one page; the element is added to the list the helper
        // returned.
        loginWays = LoginUiHelper.getLoginWays();
        if (loginWays.size() == 0) {
            loginWays.add(LoginPagerAdapter.LOGIN_WAYS[0]);
        }
    }


    // 用自定义插值器的滚动器替换 ViewPager 的 mScroller
    private void replaceViewPagerScroller(LoginViewPager loginViewPager) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2789, this, new Object[]{loginViewPager}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        try {
            ViewPagerScroller scroller = new ViewPagerScroller(this, scrollInterpolator);

            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(loginViewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1: t = 0 gives 0, t = 0.5 gives (-0.5)^5 + 1 = 0.96875,
     * t = 1 gives 1, so most of the motion happens early in the scroll.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        // Each anonymous class in this file declares its own trampoline field, separate from the
        // activity's field.
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public float getInterpolation(float t) {
            if (sMethodTrampoline != null) {
                TrampolineResult invoke = sMethodTrampoline.invoke(1, 2824, this, new Object[]{new Float(t)}, Float.TYPE);
                if (invoke.handled && !invoke.callOriginal) {
                    return ((Float) invoke.result).floatValue();
                }
            }
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    /**
     * Uses pagerAdapter, so initWidgets must have run first or setLoginActionListener fails on
     * null.
     */
    @Override
    public void setListener() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2791, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.setListener();

        // Posted to the pager's queue, so it runs after the code still running in the current
        // pass; if doAfterInit runs in that same pass, the page it chose is replaced here by page
        // 0 when the phone-page condition holds.
        vpLogin.post(new Runnable() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void run() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2825, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                if (vpLogin != null && pagerAdapter != null) {
                    boolean registerTarget = isRegisterTarget(loginTargetPage);
                    if (pagerAdapter.getCount() == 3 && (toTelLoginImmediate || registerTarget)) {
                        vpLogin.setCurrentItem(0, false);
                        if (pagerAdapter != null) {
                            // selectPage is sent 10 ms later rather than at once, after the
                            // setCurrentItem jump just above.
                            vpLogin.postDelayed(new Runnable() {
                                public static MethodTrampoline sMethodTrampoline;

                                @Override
                                public void run() {
                                    if (sMethodTrampoline != null) {
                                        TrampolineResult invoke = sMethodTrampoline.invoke(1, 2826, this, new Object[0], Void.TYPE);
                                        if (invoke.handled && !invoke.callOriginal) {
                                            return;
                                        }
                                    }
                                    pagerAdapter.selectPage(0);
                                }
                            }, 10);
                        }
                        // Set directly because setCurrentItem(0) on a pager already at 0 fires no
                        // page-selected event, so the listener would not update the field.
                        currentLoginWay = 0;
                    }
                }
            }
        });

        // Only onPageSelected does work: it keeps currentLoginWay equal to the shown page, tells
        // the adapter, and reports the exposure.
        vpLogin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2827, this, new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2828, this, new Object[]{new Integer(position)}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                currentLoginWay = position;
                if (pagerAdapter != null) {
                    pagerAdapter.selectPage(position);
                }
                reportPageShown();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2829, this, new Object[]{new Integer(state)}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }
        });

        // Connects the actions raised by the pages to this activity's login methods;
        // onAccountLogin passes its two strings on as the account and attach arguments of
        // loginByAccount.
        pagerAdapter.setLoginActionListener(new LoginActionListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onAccountLogin(String telephone, String captcha) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2830, this, new Object[]{telephone, captcha}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                loginByAccount(telephone, captcha);
            }

            @Override
            public void onWechatLogin() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2832, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                loginByWechat();
            }

            @Override
            public void onFastLogin() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2833, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                fastLogin();
            }

            @Override
            public void onSwitchPage(int position) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2834, this, new Object[]{new Integer(position)}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                // A page action can arrive after the activity has started closing, so the switch
                // is skipped unless the activity is alive and the pager is bound.
                if (!ActivityUtils.isActivityAlive(JFLoginActivity.this) || vpLogin == null) {
                    return;
                }
                vpLogin.setCurrentItem(position, false);
            }
        });
    }

    /**
     * The WeChat path sets currentLoginWay to 2 before logging in, so the success and failure
     * records use the WeChat page name even though the pager is not moved.
     */
    @Override
    protected void onResume() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2792, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.onResume();
        //auto_login_way 为 1 时，首次进入自动执行微信登陆
        if (firstResume && autoLoginWay == 1) {
            currentLoginWay = 2;
            loginByWechat();
            firstResume = false;
        }
    }

    /**
     * 关闭当前Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishCurrentEvent(FinishEvent event) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2793, this, new Object[]{event}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        finishCurrent();
    }

    /**
     * 切换登录方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchLoginWay(SwitchLoginWayEvent event) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2794, this, new Object[]{event}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (event == null) {
            return;
        }
        getVpLogin().setCurrentItem(event.position, false);
    }

    /**
     * An empty captcha ignores the event. With no network the toast is shown but loginByCaptcha
     * still runs, and its failure path then reports the error again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputCapchaEvent(final CaptchaInputEvent event) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2795, this, new Object[]{event}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (!TextUtils.isEmpty(event.captcha)) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                LoginUiHelper.showToast(this, "网络尚未连接");
            }
            loginByCaptcha(event.telephone, event.captcha, event.ev);
        }
    }

    /**
     * Every caller here passes 2; the body does not read type and shows the same shared dialog
     * each time.
     */
    public void showProgressDialog(int type) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2796, this, new Object[]{new Integer(type)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (progressDialog == null) {
            progressDialog = new LoginProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created; called first in both onLoginSuccess and
     * onLoginFailed.
     */
    public void cancelProgressDialog() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2797, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * On failure the account is passed on, so a wrong-password dialog can hand it to the
     * password-recovery screen; onCancel has no body beyond the trampoline check.
     */
    private void loginByAccount(final String account, String attach) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2798, this, new Object[]{account, attach}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        showProgressDialog(2);
        LoginManager.getInstance().loginByAccount(this, account, attach, new LoginCallback<LoginResult<UserModel>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2835, this, new Object[]{result}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                // result.data is used as the user model without changes, unlike the captcha path,
                // which sets type and telephone.
                UserModel userModel = result.data;
                onLoginSuccess(userModel, INNO_ACCOUNT_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2836, this, new Object[]{throwable}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                onLoginFailed(throwable, account, INNO_ACCOUNT_LOGIN);
            }

            @Override
            public void onCancel() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2837, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * @param telephone 手机号码
     * @param captcha   验证码（字符串）
     * @param ev        验证方式
     */
    public void loginByCaptcha(final String telephone, String captcha, int ev) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2799, this, new Object[]{telephone, captcha, new Integer(ev)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        showProgressDialog(2);
        PreferenceUtils.putValue(this, "key_telephone", telephone);
        LoginManager.getInstance().loginByCaptcha(this, telephone, captcha, ev, new LoginCallback<LoginResult<UserModel>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2838, this, new Object[]{result}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                // Type 1 and the telephone are set on the returned model before it goes to
                // onLoginSuccess with the tel_login type.
                UserModel userModel = result.data;
                userModel.setType(1);
                userModel.setTelephone(telephone);
                onLoginSuccess(userModel, INNO_TEL_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2839, this, new Object[]{throwable}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                // Passes "" as the account, so if this failure leads to the wrong-password dialog,
                // the recovery screen gets an empty account.
                onLoginFailed(throwable, "", INNO_TEL_LOGIN);
            }

            @Override
            public void onCancel() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2840, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Passes the fixed source "normal"; LoginErrorException codes from this path, such as the
     * not-installed and cancelled cases, get their own toasts in onLoginFailed.
     */
    private void loginByWechat() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2800, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        showProgressDialog(2);
        LoginManager.getInstance().loginByWechat(this, "normal", new LoginCallback<LoginResult<WechatLoginInfo>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<WechatLoginInfo> result) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2842, this, new Object[]{result}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                WechatLoginInfo wechatLoginInfo = result.data;
                // Builds a fresh UserModel from memberId and token; the type is copied only when
                // the info holds a user object, otherwise the new model's default type is kept.
                UserModel userModel = new UserModel();
                userModel.setUserId(wechatLoginInfo.getMemberId());
                userModel.setToken(wechatLoginInfo.getToken());
                if (wechatLoginInfo.getUser() != null) {
                    userModel.setType(wechatLoginInfo.getUser().getType());
                }
                onLoginSuccess(userModel, WECHAT_LOGIN);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2843, this, new Object[]{throwable}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                onLoginFailed(throwable, "", WECHAT_LOGIN);
            }

            @Override
            public void onCancel() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2841, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Reported to onLoginSuccess with the type "fast_login", which is the value stored as
     * key_login_type for doAfterInit to read later.
     */
    public void fastLogin() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2801, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        showProgressDialog(2);

        LoginManager.getInstance().fastLogin(this, new LoginCallback<LoginResult<UserModel>>() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2844, this, new Object[]{result}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                UserModel userModel = result.data;
                Log.i("qttTag", "onSuccess. userModel:" + userModel.toString());
                onLoginSuccess(userModel, "fast_login");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2845, this, new Object[]{throwable}, Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
                Log.i("qttTag", "onFailed");
                // On failure the screen moves to page 0; if the pager or adapter is gone, it
                // returns without calling onLoginFailed.
                currentLoginWay = 0;
                if (vpLogin != null && pagerAdapter != null) {
                    vpLogin.setCurrentItem(currentLoginWay, false);
                } else {
                    return;
                }
                onLoginFailed(throwable, "", "fast_login");
            }

            @Override
            public void onCancel() {
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 2846, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.callOriginal) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Order matters: the dialog is closed first, the login type is stored for doAfterInit to
     * preselect the page next time, LoginUiHelper is told about the user, the success is recorded
     * against the current page, analytics get member_id and action, and only then are
     * onLoginFinished and the optional notifier called.
     */
    public void onLoginSuccess(UserModel userModel, String loginType) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2802, this, new Object[]{userModel, loginType}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        cancelProgressDialog();
        PreferenceUtils.putValue(this, "key_login_type", loginType);
        //告诉外面登陆成功
        LoginUiHelper.getInstance().onLoginSuccess(this, userModel);
        //记录登录成功
        LoginRecordHelper.recordSuccess(LoginRecordHelper.PAGE_NAMES[currentLoginWay], loginType);
        // 上统计
        HashMap<String, Object> tagParams = new HashMap<>(16);
        tagParams.put("member_id", userModel.getUserId());
        tagParams.put("action", loginType);
        InnoMain.changeValueMap(tagParams);
        //登录成功后的后续处理
        LoginUiHelper.getInstance().onLoginFinished(this, loginType);
        if (callbackCode != -1) {
            LoginResultNotifier.getInstance().notifyResult(callbackCode, "");
        }
    }

    /**
     * The failure is recorded and reported to LoginHelper before the network check, so it is
     * counted even when offline; a non-API throwable is reported with code -1.
     */
    public void onLoginFailed(Throwable throwable, String account, String loginType) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2803, this, new Object[]{throwable, account, loginType}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        cancelProgressDialog();
        boolean networkConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
        //纪录登录失败事件
        LoginRecordHelper.recordFailure(LoginRecordHelper.PAGE_NAMES[currentLoginWay], loginType);
        LoginHelper.onLoginError(loginType, throwable instanceof LoginApiException ? ((LoginApiException) throwable).code : -1, throwable.getMessage());
        // With no network a generic retry toast is shown and the method returns, so no error
        // dialog appears even for codes that have a label.
        if (!networkConnected) {
            LoginUiHelper.showToast(this, "连接失败，请稍后重试");
            return;
        }
        if (throwable instanceof LoginErrorException) {
            switch (((LoginErrorException) throwable).errorCode) {
                // Code 1002 shows a toast saying WeChat is not installed and 1004 one saying the
                // login was cancelled; any other LoginErrorException code goes to showError.
                case 1002:
                    LoginUiHelper.showToast(this, "你还没有安装微信");
                    break;
                case 1004:
                    LoginUiHelper.showToast(this, "你已取消登录");
                    break;
                default:
                    LoginUiHelper.showError(this, throwable);
                    break;
            }
        } else if (throwable instanceof LoginApiException) {
            LoginUiHelper.showError(this, throwable);
        } else {
            LoginUiHelper.showToast(this, "连接失败，请稍后重试");
        }

        // A dialog needs both LoginErrorChecker's approval and an API exception, because
        // handleLoginError reads the API error code.
        if (LoginErrorChecker.shouldShowDialog(this, throwable)) {
            if (throwable instanceof LoginApiException) {
                handleLoginError(account, throwable);
            }
        }
    }

    /**
     * 处理登录错误 当发生以下错误时，弹出提示框：
     * 40105 密码错误, 需要忘记密码
     * 40121 用户不存在，免注册登录
     * 40122 用户被封号
     */
    private void handleLoginError(String account, Throwable throwable) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2804, this, new Object[]{account, throwable}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        KeyboardUtils.hideSoftInputFromView(findViewById(android.R.id.content));
        if (throwable instanceof LoginApiException) {
            LoginApiException apiException = ((LoginApiException) throwable);
            String positiveText = POSITIVE_BTN_TEXT.get(apiException.code);
            if (!TextUtils.isEmpty(positiveText) && ActivityUtils.isActivityAlive(this)) {
                // The guide.show event is tracked only for the no-user code, matching the
                // guide.close and guide.login events in handleLoginErrorCode.
                if (apiException.code == LOGIN_CODE_NO_USER) {
                    LoginTracker.trackEvent("/page/account_login", "guide.show");
                }

                showLoginErrorDialog(account, apiException, positiveText);
            }

            LoginErrorEvent event = new LoginErrorEvent();
            event.code = apiException.code;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 显示错误对话框
     */
    private void showLoginErrorDialog(String account, LoginApiException apiException, String positiveText) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2805, this, new Object[]{account, apiException, positiveText}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        ConfirmResultDialog dialog = new ConfirmResultDialog(this);

        dialog.withTitle("").withMessage(apiException.getMessage()).withIcon(R.drawable.account_icon_login_error).withNegativeText("取消").withPositiveText(positiveText).withListener(btn -> handleLoginErrorCode(apiException, account, btn));
        //添加dialog入栈
        PopupManager.showDialog(this, dialog);
    }

    /**
     * A btn value of 1 ends handling, tracking guide.close for the no-user code; any other value
     * acts on the code. For example, 40105 opens password recovery with the account, 40121 tracks
     * guide.login and returns to page 0, 40122 calls onLoginFrozen, and any other code does
     * nothing.
     */
    private void handleLoginErrorCode(LoginApiException apiException, String account, int btn) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4098, 2820, this, new Object[]{apiException, account, new Integer(btn)}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (btn == 1) {

            //关闭免注册登录弹框
            if (apiException.code == LOGIN_CODE_NO_USER) {
                LoginTracker.trackEvent("/page/account_login", "guide.close");
            }
            return;

        }
        switch (apiException.code) {
            case LOGIN_CODE_PWD_ERR:
                onLoginPwdError(account);
                break;
            case LOGIN_CODE_NO_USER:
                //免注册登录
                if (apiException.code == LOGIN_CODE_NO_USER) {
                    LoginTracker.trackEvent("/page/account_login", "guide.login");
                }
                // 进入短信登录
                resetToFirstPage();
                break;
            case LOGIN_CODE_INACTIVATED:
                onLoginFrozen();
                break;
        }
    }

    /**
     * Opens password recovery for the given account; it gets the typed account only after an
     * account login, since the captcha, WeChat and fast paths pass "".
     */
    public void onLoginPwdError(String account) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2806, this, new Object[]{account}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        JFFindPwdActivity.start(this, account);
    }

    /**
     * 切换到首页，即短信登录页
     */
    private void resetToFirstPage() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2807, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (pagerAdapter != null && vpLogin != null) {
            vpLogin.setCurrentItem(0, false);
        }
    }

    /**
     * 登录被冻结
     */
    public void onLoginFrozen() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2808, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        LoginUiHelper.getInstance().onLoginFrozen(this);
    }

    /**
     * Calls finish, so the override below clears LoginUiHelper state and resets key_select_num.
     */
    public void finishCurrent() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2809, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        finish();
    }

    /**
     * 上报当前登录方式页面的曝光
     */
    private void reportPageShown() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2810, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (currentLoginWay != -1 && currentLoginWay < LoginPagerAdapter.LOGIN_WAYS.length) {
            if (currentLoginWay == 0) {
                LoginTracker.trackEvent("/page/tel_login", "tel_login.show");
            } else if (currentLoginWay == 1) {
                LoginTracker.trackEvent("/page/account_login", "account_login.show");
            } else if (currentLoginWay == 2) {
                LoginTracker.trackEvent("/page/wechat_login", "wechat_login.show");
            }
        }
    }

    /**
     * True only for the exact string "register"; null or empty gives false.
     */
    private boolean isRegisterTarget(String loginTarget) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2811, this, new Object[]{loginTarget}, Boolean.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return ((Boolean) invoke.result).booleanValue();
            }
        }
        boolean isRegister = false;
        try {
            if (!TextUtils.isEmpty(loginTarget)) {
                isRegister = "register".equals(loginTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRegister;
    }

    /**
     * Runs after initWidgets because it reads loginWays and moves the pager. It shows the close
     * view, shows skip only when withSkip is set, and then chooses the first page in layers, each
     * able to override the one before.
     */
    @Override
    public void doAfterInit() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2812, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.doAfterInit();

        tvConnectService.setVisibility(View.GONE);
        tvConnectService.setVisibility(View.GONE);

        ivClose.setVisibility(View.VISIBLE);
        tvConnectSkip.setVisibility(withSkip ? View.VISIBLE : View.GONE);
        //设置初始化的登录方式
        if (LoginManager.getInstance().isWechatAvailable()) {
            this.currentLoginWay = 2;
        } else {
            currentLoginWay = 0;
        }
        // key_login_type is written by onLoginSuccess. For example, with WeChat unavailable and a
        // stored "account_login" that is in loginWays, the page becomes 1; with WeChat available,
        // any stored type found in loginWays gives 2.
        String latelyLoginType = PreferenceUtils.getString(this, "key_login_type", "");
        List<String> preLoginUis = LoginUiHelper.getPreLoginTypes();
        if (loginWays.contains(latelyLoginType)) {
            if (LoginManager.getInstance().isWechatAvailable()) {
                currentLoginWay = 2;
            } else if ("account_login".equals(latelyLoginType)) {
                currentLoginWay = 1;
            } else {
                currentLoginWay = 0;
            }
        } else {
            // A stored type that is not a page here but is one of the pre-login types sends the
            // screen to the phone page.
            if (preLoginUis.contains(latelyLoginType)) {
                currentLoginWay = 0;
            }
        }
        String targetPage = LoginUiHelper.getTargetLoginWay();
        // A non-empty target way from LoginUiHelper overrides everything above; an unknown name
        // maps to 0 in indexOfLoginWay.
        if (targetPage != null && !targetPage.equals("")) {
            currentLoginWay = indexOfLoginWay(targetPage);
        }
        //如果登录方式是微信，此时微信不可用，切换到第一个选项。
        if (currentLoginWay == 2 && !LoginManager.getInstance().isWechatAvailable()) {
            currentLoginWay = 0;
        }
        if (currentLoginWay == -1) {
            currentLoginWay = 0;
        }
        vpLogin.setCurrentItem(currentLoginWay, false);
        if (pagerAdapter != null) {
            // selectPage follows 10 ms after the jump, with the index chosen here.
            vpLogin.postDelayed(new Runnable() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void run() {
                    if (sMethodTrampoline != null) {
                        TrampolineResult invoke = sMethodTrampoline.invoke(1, 2847, this, new Object[0], Void.TYPE);
                        if (invoke.handled && !invoke.callOriginal) {
                            return;
                        }
                    }
                    pagerAdapter.selectPage(currentLoginWay);
                }
            }, 10);
        }
        // Page 0 is reported by hand because the pager usually starts at item 0, so the jump fires
        // no selection event; other pages are reported by the listener from setListener.
        if (currentLoginWay == 0) {
            reportPageShown();
        }
    }

    /**
     * Linear search of LOGIN_WAYS by exact match; a name not found returns 0 rather than -1, so
     * unknown targets open the phone page.
     */
    private int indexOfLoginWay(String loginWay) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 2813, this, new Object[]{loginWay}, Integer.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return ((Integer) invoke.result).intValue();
            }
        }
        int size = LoginPagerAdapter.LOGIN_WAYS.length;
        for (int i = 0; i < size; i++) {
            if (LoginPagerAdapter.LOGIN_WAYS[i].equals(loginWay)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Bound to three views; ClickUtil.isRepeatClick filters repeated taps first. Close tracks
     * back.click for the current page, records page_close and finishes; service tracks help.click
     * and calls contactService; skip tracks skip.click and finishes.
     */
    @Override
    @OnClick({R2.id.iv_close, R2.id.tv_connect_service, R2.id.tv_connect_skip})
    public void onClick(View v) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2814, this, new Object[]{v}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (ClickUtil.isRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.iv_close) {

            // tracker
            if (currentLoginWay != -1 && LoginPagerAdapter.LOGIN_WAYS[currentLoginWay] != null) {
                if (currentLoginWay == 0) {
                    LoginTracker.trackClick("/page/tel_login", "back.click");
                } else if (currentLoginWay == 1) {
                    LoginTracker.trackClick("/page/account_login", "back.click");
                } else if (currentLoginWay == 2) {
                    LoginTracker.trackClick("/page/wechat_login", "back.click");
                }
            }
            LoginRecordHelper.record(LoginRecordHelper.PAGE_NAMES[currentLoginWay], "page_close");

            // The keyboard is hidden before finishing so it does not stay open over the next
            // screen.
            KeyboardUtils.hideSoftInputFromView(ivClose);
            finish();
        } else if (v.getId() == R.id.tv_connect_service) {

            // tracker
            if (currentLoginWay != -1 && LoginPagerAdapter.LOGIN_WAYS[currentLoginWay] != null) {
                if (currentLoginWay == 0) {
                    LoginTracker.trackClick("/page/tel_login", "help.click");
                } else if (currentLoginWay == 1) {
                    LoginTracker.trackClick("/page/account_login", "help.click");
                } else if (currentLoginWay == 2) {
                    LoginTracker.trackClick("/page/wechat_login", "help.click");
                }
            }

            LoginUiHelper.getInstance().contactService(v.getContext());
        } else if (v.getId() == R.id.tv_connect_skip) {

            //tracker

            if (currentLoginWay != -1 && LoginPagerAdapter.LOGIN_WAYS[currentLoginWay] != null) {
                if (currentLoginWay == 0) {
                    LoginTracker.trackClick("/page/tel_login", "skip.click");
                } else if (currentLoginWay == 1) {
                    LoginTracker.trackClick("/page/account_login", "skip.click");
                } else if (currentLoginWay == 2) {
                    LoginTracker.trackClick("/page/wechat_login", "skip.click");
                }
            }
            // Skip closes the screen like close, but records no page_close entry.
            KeyboardUtils.hideSoftInputFromView(tvConnectSkip);
            finish();
        }
    }

    @Override
    protected void onStop() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2816, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.onStop();
    }

    /**
     * Unregisters the EventBus subscription made in doBeforeInit and releases the adapter before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2817, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * LoginUiHelper state is cleared only for launches that carried extras; key_select_num is
     * reset to 0 on every finish, including those from success paths that call finish through
     * other code.
     */
    @Override
    public void finish() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2818, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        if (launchExtras != null) {
            LoginUiHelper.clear();
            if (currentLoginWay != -1) {
                String way = LoginPagerAdapter.LOGIN_WAYS[currentLoginWay];
            }
        }
        PreferenceUtils.putValue(this, "key_select_num", Integer.valueOf(0));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2819, this, new Object[]{new Integer(requestCode), new Integer(resultCode), data}, Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overrides the base check with a body that does nothing once the trampoline check passes, and
     * super is not called.
     */
    @Override
    protected void checkMemoryLeak() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 2790, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.callOriginal) {
                return;
            }
        }
    }

    /**
     * Fixed key "login" returned for the PopTarget interface that this activity implements for
     * PopupManager.
     */
    @Override
    public String getTargetViewKey() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 2815, this, new Object[0], String.class);
            if (invoke.handled && !invoke.callOriginal) {
                return (String) invoke.result;
            }
        }
        return "login";
    }
}
