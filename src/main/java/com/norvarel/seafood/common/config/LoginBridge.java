/*
 * Supplies the login module's app-side actions: help and customer-service toasts, opening
 * agreement pages in an in-app web view, storing and reading the session user, refreshing that
 * user after login, and clearing it on logout. Each method, the callback's included, first hands
 * its call to a trampoline and skips its own body only when that trampoline intercepts without
 * asking to proceed. login requests user info with the current session token. On success the
 * callback copies profile fields onto the session user, saves it through saveUser, posts
 * LoginEvent(1) and closes a JFLoginActivity context. logout blanks the stored token and user id,
 * sets UserModel.EMPTY as the session user, then posts LoginEvent(2).
 */
package com.norvarel.seafood.common.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.utlis.AppUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

public class LoginBridge implements com.norvarel.open.biz.login.ui.LoginUiActions {
    // Hot-patch hook; when set, it may replace the body of each method below.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void showHelp(Context context) {
        // The entry mark is paired with MethodBeat.o using the same id on every way out, the early
        // return included, so each method in these classes closes its mark before returning.
        MethodBeat.i(725);
        // Copying the static field into a local means the null check and the invoke call use the
        // same reference even if the field is reassigned in between.
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Arguments are boxed into an Object array in declaration order, and void.class tells
            // the trampoline no value is expected back.
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8345, this, new Object[]{context}, void.class);
            // Both flags matter: an intercepted call with proceed set still falls through and runs
            // the body below.
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(725);
                return;
            }
        }
        Toast.makeText(context, "帮助", Toast.LENGTH_SHORT).show();
        MethodBeat.o(725);
    }

    @Override
    public void openAgreement(Context context, int kind, String url) {
        MethodBeat.i(726);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8346, this,
                    new Object[]{context, new Integer(kind), url}, void.class);
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(726);
                return;
            }
        }
        // Kinds 1 to 5 replace the caller's url with a fixed page and any other kind keeps it, so
        // kind 9 with "x" opens "x", while kind 0 with a null url opens nothing.
        switch (kind) {
            case 1: // 用户服务协议
                url = "https://h5.shop.example/web/inapp/taskcenter/agreement.html";
                break;
            case 2: // 中国移动
                url = "https://wap.cmpassport.com/resources/html/contract.html";
                break;
            case 3: // 联通
                url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                break;
            case 4: // 电信
                url = "https://e.189.cn/sdk/agreement/detail.do";
                break;
            case 5:
                url = "http://fe-h5.shop-cdn.example/web/inapp/taskcenter/privacy.html";
                break;
        }
        // A null or empty url means no page is opened and the method simply returns.
        if (!TextUtils.isEmpty(url)) {
            ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
            options.url = url;
            AppUtils.openActivity(context, options);
        }
        MethodBeat.o(726);
    }

    @Override
    public void showCustomerService(Context context) {
        MethodBeat.i(727);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8347, this, new Object[]{context}, void.class);
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(727);
                return;
            }
        }
        Toast.makeText(context, "客服", Toast.LENGTH_SHORT).show();
        MethodBeat.o(727);
    }

    @Override
    public void saveUser(Context context, UserModel model) {
        MethodBeat.i(728);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8348, this, new Object[]{context, model},
                    void.class);
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(728);
                return;
            }
        }
        // login's success callback saves through this method, so a patch here also governs that
        // save.
        UserSession.saveUser(model);
        MethodBeat.o(728);
    }

    @Override
    public UserModel getUser() {
        MethodBeat.i(729);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8349, this, new Object[0], UserModel.class);
            if (patch.intercepted && !patch.proceed) {
                UserModel patched = (UserModel) patch.result;
                MethodBeat.o(729);
                return patched;
            }
        }
        // The stored session user is returned as is; login calls this to read the token and, in
        // its callback, to get the user it updates.
        UserModel model = UserSession.getUser();
        MethodBeat.o(729);
        return model;
    }

    @Override
    public void login(Context context, String mobile) {
        MethodBeat.i(730);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8350, this, new Object[]{context, mobile}, void.class);
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(730);
                return;
            }
        }
        // The token comes from the stored session user, read before the request starts, so a
        // session user must already exist when login is called; the outcome only arrives in the
        // callback below.
        LoginManager.getInstance().getUserInfo(context, getUser().getToken(), new LoginCallback<LoginResult<UserModel>>() {
            // Inside the callback this field shadows LoginBridge.sMethodTrampoline, so the three
            // callback methods have their own trampoline, set separately from the outer class's.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(LoginResult<UserModel> result) {
                MethodBeat.i(732);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patch = trampoline.invoke(1, 8352, this, new Object[]{result}, void.class);
                    if (patch.intercepted && !patch.proceed) {
                        MethodBeat.o(732);
                        return;
                    }
                }
                UserModel user = result.data;
                // Token and user id are taken from the session user, not from result, and are
                // written before that user is updated below.
                PreferenceUtils.putString(LoginUtils.loginTokenKey, UserSession.getUser().getToken());
                PreferenceUtils.putString(LoginUtils.userIdKey, UserSession.getUser().getUserId());

                UserModel localUser = getUser();
                // The response carries booleans while the stored model takes ints: true becomes 1
                // and false becomes 0.
                localUser.setBindWechat(user.isBindWechat() ? 1 : 0);
                localUser.setBindTel(user.isBindTel() ? 1 : 0);
                localUser.setNickname(user.getNickname());
                localUser.setAvatar(user.getAvatar());
                localUser.setWechatNickname(user.getWechatNickname());
                localUser.setTelephone(user.getTelephone());
                // This calls the outer LoginBridge.saveUser, so the save passes through that
                // method's own trampoline check.
                saveUser(context, localUser);

                // The event is posted after the save, so the session user is already updated when
                // it goes out; 1 marks a login here, while logout posts 2.
                EventBus.getDefault().post(new LoginEvent(1));
                // Only a JFLoginActivity context is finished; any other context is left open.
                if (context instanceof JFLoginActivity) {
                    ((Activity) context).finish();
                }
                MethodBeat.o(732);
            }

            @Override
            public void onFailure(Throwable e) {
                MethodBeat.i(733);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patch = trampoline.invoke(1, 8353, this, new Object[]{e}, void.class);
                    if (patch.intercepted && !patch.proceed) {
                        MethodBeat.o(733);
                        return;
                    }
                }
                // A failure is only logged: no stored state changes and no LoginEvent is posted.
                Log.d("bridge", "onFailed");
                MethodBeat.o(733);
            }

            @Override
            public void onCancel() {
                MethodBeat.i(734);
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patch = trampoline.invoke(1, 8354, this, new Object[0], void.class);
                    if (patch.intercepted && !patch.proceed) {
                        MethodBeat.o(734);
                        return;
                    }
                }
                // Apart from the trampoline check, a cancel does nothing.
                MethodBeat.o(734);
            }
        });
        MethodBeat.o(730);
    }

    @Override
    public void logout(Context context) {
        MethodBeat.i(731);
        MethodTrampoline sMethodTrampoline = LoginBridge.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8351, this, new Object[]{context}, void.class);
            if (patch.intercepted && !patch.proceed) {
                MethodBeat.o(731);
                return;
            }
        }
        // Logout stores empty strings under both keys rather than removing them.
        PreferenceUtils.putString(LoginUtils.loginTokenKey, "");
        PreferenceUtils.putString(LoginUtils.userIdKey, "");
        UserSession.saveUser(UserModel.EMPTY);
        // The event goes out only after preferences and session are cleared.
        EventBus.getDefault().post(new LoginEvent(2));
        MethodBeat.o(731);
    }
}
