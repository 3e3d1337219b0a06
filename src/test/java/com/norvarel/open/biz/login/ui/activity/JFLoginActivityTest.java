/*
 * Drives JFLoginActivity through Robolectric against the test backend: SMS login, password login
 * and its error dialogs, WeChat login, filling the code from a received SMS, and logout through
 * LoginResultNotifier. System.out is captured so smsCode can read the codes the backend prints.
 * LoginEvents from the default EventBus are recorded by type, and each screen opened is kept so
 * tearDown can close it. Server answers arrive on other threads, so steps wait with waitFor, which
 * keeps running the main looper. The pager's pages are 0 for SMS, 1 for password and 2 for the
 * WeChat button.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultNotifier;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.seafood.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Sms;
import backend.TestBackend;
import backend.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's jobs, driven on the screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class JFLoginActivityTest {
    /**
     * Member phone used throughout; smsCode looks up codes printed for this number.
     */
    private static final String PHONE = "13800138000";

    private BackendServer server;
    private Application app;
    /**
     * Receives System.out during each test, where the backend prints SMS codes.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;
    /**
     * Type of every LoginEvent posted, in order; in these tests 1 follows a login and 2 a logout.
     */
    private final List<Integer> loginEvents = new ArrayList<>();
    private final List<ActivityController<JFLoginActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        // Auto-flush and UTF-8, so printed codes reach the buffer at once and decode the same way
        // in smsCode.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        // Each test starts with no saved user.
        UserSession.saveUser(null);
    }

    @After
    public void tearDown() {
        // A login screen left standing would still hear the next test's CaptchaInputEvent and race it for the code.
        for (ActivityController<JFLoginActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // JUnit makes a new instance per test, so unregistering keeps old instances from
        // collecting later tests' events, and restoring stdout ends the capture.
        EventBus.getDefault().unregister(this);
        System.setOut(stdout);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        loginEvents.add(event.type);
    }

    @Test
    public void smsLogin() {
        LoginManager.getInstance().init(app);
        JFLoginActivity activity = open();
        View page = page(activity, 0);

        click(page, R.id.tv_get_captcha);
        // With no phone entered, the screen only shows a toast and the backend prints no code.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(smsCode(PHONE));

        text(page, R.id.edt_login_phone, PHONE);
        click(page, R.id.tv_get_captcha);
        // Waits until the button leaves its initial label; it then reads 60s, the start of the
        // countdown.
        waitFor(() -> !textOf(page, R.id.tv_get_captcha).equals("获取验证码"));
        assertEquals("60s", textOf(page, R.id.tv_get_captcha));
        String code = smsCode(PHONE);

        // A wrong code that is sure to differ from the real one: 111111 if the real one happens to
        // be 000000.
        text(page, R.id.edt_login_captcha, code.equals("000000") ? "111111" : "000000");
        click(page, R.id.btn_confirm);
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        text(page, R.id.edt_login_captcha, code);
        click(page, R.id.btn_confirm);
        waitFor(activity::isFinishing);
        assertEquals(PHONE, UserSession.getUser().getTelephone());
        assertTrue(UserSession.isLogin());
        assertEquals(1, (int) loginEvents.get(0));
    }

    @Test
    public void accountLoginHandlesTheServersErrorCodes() {
        LoginManager.getInstance().init(app);
        // Signing in first makes PHONE a known member, so the other number below is an unknown
        // account.
        signInBySms(PHONE);
        JFLoginActivity activity = open();
        click(page(activity, 0), R.id.tv_to_pwd_login);
        View page = page(activity, 1);

        // 40121: unknown account -> "免注册登录" switches to the SMS page.
        text(page, R.id.edt_login_phone, "13900139000");
        text(page, R.id.edt_login_captcha, "secret");
        click(page, R.id.btn_confirm);
        clickPositive(waitForDialog());
        assertEquals(0, activity.getVpLogin().getCurrentItem());

        // 40105: wrong password -> "找回密码" opens find-password, which sets one by SMS code.
        activity.getVpLogin().setCurrentItem(1, false);
        text(page, R.id.edt_login_phone, PHONE);
        // secret is not yet this member's password, so this attempt gets the wrong-password
        // answer.
        click(page, R.id.btn_confirm);
        clickPositive(waitForDialog());
        Intent findPwd = shadowOf(app).getNextStartedActivity();
        assertEquals(JFFindPwdActivity.class.getName(), findPwd.getComponent().getClassName());
        JFFindPwdActivity find = Robolectric.buildActivity(JFFindPwdActivity.class, findPwd).setup().get();
        // Drops earlier output so the codes read next come from the find-password request.
        console.reset();
        find.findViewById(R.id.tv_find_get_captcha).performClick();
        waitFor(() -> smsCode(PHONE) != null);
        waitFor(() -> find.getString(R.string.account_captcha_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find.findViewById(R.id.tv_find_get_captcha).isEnabled());
        // The code just sent and the password secret are entered, and confirming sets that
        // password, so the password page can later sign in with secret.
        text(find.getWindow().getDecorView(), R.id.edt_find_captcha, smsCode(PHONE));
        text(find.getWindow().getDecorView(), R.id.edt_find_password, "secret");
        find.findViewById(R.id.btn_find_confirm).performClick();
        waitFor(find::isFinishing);

        // 40122: a frozen account -> "联系客服".
        String memberToken = UserSession.getToken();
        // The flag lives in the backend's per-member state, keyed by the session token.
        server.user(memberToken).state.put("frozen", true);
        click(page, R.id.btn_confirm);
        clickPositive(waitForDialog());
        assertEquals("客服", ShadowToast.getTextOfLatestToast());

        // Without the flag, the same phone and password sign in and close the screen.
        server.user(memberToken).state.remove("frozen");
        click(page, R.id.btn_confirm);
        waitFor(activity::isFinishing);
        assertEquals(PHONE, UserSession.getUser().getTelephone());
    }

    @Test
    public void wechatLogin() throws Exception {
        Wechat.install(app);
        LoginManager.getInstance().init(app);
        JFLoginActivity activity = open();
        View page = page(activity, 2);

        click(page, R.id.tv_other_way_wechat);
        // The click starts an activity in WeChat's package, with an auth request asking for the
        // snsapi_userinfo scope.
        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWechat.getExtras()).scope);

        // Wechat.answer turns that request into the reply intent, and opening WXEntryActivity with
        // it completes the login on the screen.
        Robolectric.buildActivity(WXEntryActivity.class, Wechat.answer(toWechat)).setup();
        waitFor(activity::isFinishing);
        assertTrue(UserSession.isLogin());
        assertEquals(1, (int) loginEvents.get(0));
    }

    @Test
    public void anSmsCarryingTheCodeFillsTheCodeField() throws Exception {
        LoginManager.getInstance().init(app);
        JFLoginActivity activity = open();
        View page = page(activity, 0);
        text(page, R.id.edt_login_phone, PHONE);
        click(page, R.id.tv_get_captcha);
        waitFor(() -> smsCode(PHONE) != null);
        idle();

        // The code is embedded in ordinary message text; the screen must pick it out and put it
        // into the code field.
        Sms.receive(app, "【海鲜视频】验证码" + smsCode(PHONE) + "，5分钟内有效");
        idle();
        assertEquals(smsCode(PHONE), textOf(page, R.id.edt_login_captcha));
    }

    @Test
    public void logoutThroughLoginBridgeClearsTheSessionAndPostsLoginEvent2() {
        LoginManager.getInstance().init(app);
        signInBySms(PHONE);
        String token = UserSession.getToken();

        // Logout takes the signed-in member's token. The session is clear right after idling,
        // while the server drops the token later, hence the wait.
        LoginResultNotifier.onLogout(app, token);
        idle();

        assertFalse(UserSession.isLogin());
        assertEquals(2, (int) loginEvents.get(loginEvents.size() - 1));
        waitFor(() -> server.user(token) == null);
    }

    /** A member who logged in by SMS code once (through the login module, as the screen does) and is saved. */
    private void signInBySms(String phone) {
        // A one-slot array lets the callback lambdas hand back their result. It is reset between
        // the calls so the second wait sees only the login result.
        LoginResult<?>[] result = new LoginResult[1];
        LoginManager.getInstance().sendCaptcha(phone, callback(r -> result[0] = r));
        waitFor(() -> result[0] != null);
        result[0] = null;
        LoginManager.getInstance().loginByCaptcha(null, phone, smsCode(phone), 1, callback(r -> result[0] = r));
        waitFor(() -> result[0] != null);
        // The login result's data is the member model that the session saves.
        UserSession.saveUser((UserModel) result[0].data);
    }

    /**
     * Adapts a Consumer to LoginCallback: success passes the result on, any failure becomes an
     * AssertionError, and cancel is ignored.
     */
    private static <T> LoginCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new LoginCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onSuccess.accept(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /** The last SMS code the server printed for phone, or null. */
    private String smsCode(String phone) {
        // Searches all captured output and keeps the last match, so a newer code for the same
        // phone wins; returns null if none was printed.
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private JFLoginActivity open() {
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<JFLoginActivity> screen = Robolectric.buildActivity(JFLoginActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The pager's page at position, made current. */
    private static View page(JFLoginActivity activity, int position) {
        activity.getVpLogin().setCurrentItem(position, false);
        idle();
        ViewGroup pager = activity.getVpLogin();
        // A fixed 480 by 800 measure and layout give the pages real positions; the page shown is
        // the child whose left edge equals the pager's scroll offset.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs what the click posted to the main thread.
        idle();
    }

    private static void text(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog waitForDialog() {
        // Only a ConfirmResultDialog that is showing counts, so an earlier dialog or one already
        // dismissed is not taken.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmResultDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void clickPositive(Dialog dialog) {
        dialog.findViewById(R.id.btn_confirm_positive).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 seconds, idling the main looper before each check. On
        // timeout, the latest toast goes into the message to show where the screen stopped.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
