package com.norvarel.open.qbase.login.callback;

/**
 * Told of a login error: the login type, its code and the error tips.
 */
public interface LoginErrorCallback {

    void onError(String type, int code, String errTips);
}
