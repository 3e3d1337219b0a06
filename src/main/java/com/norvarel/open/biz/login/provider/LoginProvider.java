package com.norvarel.open.biz.login.provider;

import com.norvarel.open.biz.login.callback.LoginCallback;

import java.util.Map;

/**
 * Transport of the login module, supplied by the app: posts the form to url and hands the raw
 * answer body (a String) to the callback.
 */
public interface LoginProvider {

    boolean isLogin();

    String getExtra();

    void request(String url, Map<String, String> params, String loadingName, LoginCallback callback);
}
