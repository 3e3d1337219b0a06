package com.norvarel.open.biz.login.ui;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;

/**
 * Opens the login screen for a caller and hands the screen's result to that caller's listener,
 * once, under the callback code the screen was started with.
 */
public class LoginResultNotifier {

    private static final LoginResultNotifier INSTANCE = new LoginResultNotifier();

    private final SparseArray<ResultListener> listeners = new SparseArray<>();

    private int lastCode;

    public static LoginResultNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLogin(Context context, ResultListener listener) {
        startLogin(context, -1, listener);
    }

    /**
     * autoLoginWay 1 starts a WeChat login as soon as the screen shows.
     */
    public void startLogin(Context context, int autoLoginWay, ResultListener listener) {
        int callbackCode = ++lastCode;
        listeners.put(callbackCode, listener);
        JFLoginActivity.start(context, callbackCode, autoLoginWay);
    }

    /**
     * Opens the SMS page: its login, made with the logged-in user's token, binds the phone.
     */
    public void notifyBindPhone(Context context, ResultListener listener) {
        LoginUiHelper.setTargetLoginWay(LoginPagerAdapter.LOGIN_WAYS[0]);
        startLogin(context, -1, listener);
    }

    public static void toBindPhone(Activity activity) {
        getInstance().notifyBindPhone(activity, null);
    }

    public void notifyResult(int callbackCode, String result) {
        ResultListener listener = listeners.get(callbackCode);
        listeners.remove(callbackCode);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * The user logged out: the server ends the token's session and the app clears its own.
     */
    public static void onLogout(Context context, String token) {
        LoginManager.getInstance().logout(token);
        LoginUiHelper.getInstance().logout(context);
    }
}
