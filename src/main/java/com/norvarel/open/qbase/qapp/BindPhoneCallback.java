/*
 * Adapts an ActionCallback to the ResultListener interface for the bind-phone flow. onResult
 * passes the wrapped callback and the result to QAppBridge.sendBindPhoneResult, which builds the
 * reply.
 */
package com.norvarel.open.qbase.qapp;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.biz.login.ui.ResultListener;

public final class BindPhoneCallback implements ResultListener {

    private final ActionCallback callback;

    private BindPhoneCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public static ResultListener create(ActionCallback callback) {
        return new BindPhoneCallback(callback);
    }

    @Override
    public void onResult(Object o) {
        QAppBridge.sendBindPhoneResult(callback, o);
    }
}
