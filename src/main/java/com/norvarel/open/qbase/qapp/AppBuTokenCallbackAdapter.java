/*
 * Carries a QAppApi and the page's CompletionHandler into the asynchronous getAppBuToken bridge
 * call and, when the bridge answers, hands the result to QAppApi.onAppBuTokenResult with that same
 * handler. Instances come only from create because the constructor is private; create and action
 * both consult sMethodTrampoline first, and create returns the trampoline's return value when it
 * takes over.
 */
package com.norvarel.open.qbase.qapp;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * AppBuToken结果回调
 */
public final class AppBuTokenCallbackAdapter implements ActionCallback {
    public static MethodTrampoline sMethodTrampoline;

    private final QAppApi api;
    /**
     * The page callback that the eventual answer must reach; it is kept unchanged from creation.
     */
    private final CompletionHandler handler;

    private AppBuTokenCallbackAdapter(QAppApi api, CompletionHandler handler) {
        this.api = api;
        this.handler = handler;
    }

    public static ActionCallback create(QAppApi api, CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {api, handler};
            TrampolineResult result = trampoline.invoke(9, 3523, null, params, ActionCallback.class);
            if (result.handled && !result.callOriginal) {
                return (ActionCallback) result.returnValue;
            }
        }
        return new AppBuTokenCallbackAdapter(api, handler);
    }

    @Override
    public void action(Object o) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {o};
            TrampolineResult result = trampoline.invoke(1, 3522, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // The result is cast to ApiResponse.AppBuTokenData, so a non-null object of any other type
        // throws ClassCastException here.
        api.onAppBuTokenResult(
                handler, (ApiResponse.AppBuTokenData) o
        );
    }
}
