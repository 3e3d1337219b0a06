/*
 * Tests the Account page for a user signed in on the test backend. setUp builds a UserModel from
 * the server user and stores the token. Each test then saves that model into UserSession, with or
 * without bound phone and WeChat details, before open() routes to the page. The tests check the
 * shown bindings, that bound rows start nothing, that binding a phone opens the SMS login page,
 * and that a WeChat reply updates both the page and the stored session.
 */
package com.norvarel.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.personal.R;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.TestBackend;
import backend.Wechat;

/**
 * Account (seafood://app/activity/account) of a user logged in against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private Application app;
    private BackendServer.User user;
    private UserModel model;

    @Before
    public void setUp() {
        BackendServer server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test its own server user.
        user = server.signIn("account-" + System.nanoTime());
        // The model copies id, token and nickname from the server user, so the session and the
        // backend agree on who is logged in.
        model = new UserModel();
        model.setUserId(user.memberId);
        model.setToken(user.token);
        model.setNickname(user.nickname);
        PreferenceUtils.putString(LoginUtils.loginTokenKey, user.token);
    }

    @Test
    public void theBoundPhoneAndWechatNameShowAndTheirRowsStayPut() {
        model.setTelephone("13800138000");
        model.setWechatNickname("小鱼");
        // The session must hold the bound phone and WeChat name before open(), because the texts
        // are checked right after setup.
        UserSession.saveUser(model);
        AccountActivity page = open();
        assertEquals("账号管理", text(page, R.id.text_title));
        assertEquals("13800138000", text(page, R.id.tv_phone_num));
        assertEquals("小鱼", text(page, R.id.tv_wx_name));

        click(page, R.id.fl_bind_phone);
        click(page, R.id.fl_bind_wx);
        // With both already bound, neither tap starts an activity, so the started-activity queue
        // stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bindPhoneOpensTheSmsLoginPage() {
        // Here the model has no telephone, so the bind-phone row should act.
        UserSession.saveUser(model);
        AccountActivity page = open();
        click(page, R.id.fl_bind_phone);
        // An unbound phone leads to JFLoginActivity, the SMS login page.
        assertEquals(JFLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void bindWechatAsksWechatThenShowsAndKeepsTheRefreshedUser() {
        Wechat.install(app);
        UserSession.saveUser(model);
        AccountActivity page = open();

        click(page, R.id.fl_bind_wx);
        Intent toWechat = next();
        // The tap must start an activity in the com.tencent.mm package, the WeChat client.
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // Building WXEntryActivity with the answer intent delivers WeChat's reply to the app,
        // which starts the bind request against the backend.
        Robolectric.buildActivity(WXEntryActivity.class, Wechat.answer(toWechat)).setup();

        // This polls for up to 10 seconds, sleeping 20 ms and turning the main looper each round
        // so network results posted back to the UI get applied. On timeout the assertEquals below
        // reports the text actually shown.
        long end = System.currentTimeMillis() + 10000;
        while (!"微信用户".equals(text(page, R.id.tv_wx_name)) && System.currentTimeMillis() < end) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("微信用户", text(page, R.id.tv_wx_name));
        assertEquals("微信用户", UserSession.getUser().getWechatNickname());
        assertEquals(true, UserSession.getUser().isBindWechat());
        // Refreshing the user after binding must keep the original token.
        assertEquals(user.token, UserSession.getToken());
    }

    private AccountActivity open() {
        Router.build("seafood://app/activity/account").go(app);
        return Robolectric.buildActivity(AccountActivity.class, next()).setup().get();
    }

    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** A tap, then the main loop turns (the bindings take one tap per turn). */
    private static void click(AccountActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AccountActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt is rethrown as an AssertionError, so sleep needs no throws clause and
            // an interrupt fails the test.
            throw new AssertionError(e);
        }
    }
}
