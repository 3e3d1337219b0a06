/*
 * Adapts an ActionCallback to ResultListener for the login flow. create wraps the callback, and
 * onResult passes it with the result to QAppBridge.sendLoginResult, which builds the page's reply.
 */
package com.norvarel.open.qbase.qapp;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.biz.login.ui.ResultListener;

public final class LoginCallback implements ResultListener {

    private final ActionCallback callback;

    private LoginCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public static ResultListener create(ActionCallback callback) {
        return new LoginCallback(callback);
    }

    @Override
    public void onResult(Object o) {
        QAppBridge.sendLoginResult(callback, o);
    }
}
