package com.norvarel.open.qbase.login;

import com.norvarel.open.qbase.login.callback.LoginErrorCallback;

/**
 * Holds the one listener told of login errors (the guide's silent login).
 */
public class LoginHelper {
    private static LoginErrorCallback loginListener;

    public static void setLoginListener(LoginErrorCallback listener) {
        loginListener = listener;
    }

    /**
     * Called by the login module when a login fails; without a listener nothing happens.
     */
    public static void onLoginError(String type, int code, String errTips) {
        if (loginListener != null) {
            loginListener.onError(type, code, errTips);
        }
    }
}
