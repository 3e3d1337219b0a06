/*
 * Exposes login and authorization calls to web pages through the hybrid bridge and answers each
 * one through the page's CompletionHandler. Each JavaScript entry point looks up the locale bridge
 * from QApp and answers FAIL at once when there is none. Otherwise it starts the bridge call with
 * a callback adapter, and the result comes back asynchronously to the matching result method. The
 * result methods turn a nonzero errorInfo code into an error response and anything else into a
 * success response. Every method first offers its call to sMethodTrampoline and skips its own body
 * when the result is handled without callOriginal.
 */
package com.norvarel.open.qbase.qapp;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * OpenSDK登录授权等
 */
public class QAppApi extends AbstractApiHandler {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * 获取应用内授权信息
     */
    @JavascriptApi
    public void getAppOAuth(Object data, final CompletionHandler completionHandler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {data, completionHandler};
            TrampolineResult result = trampoline.invoke(1, 3511, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // The bridge is looked up on every call rather than stored, so whatever bridge QApp holds
        // at call time is used.
        IH5LocaleBridge bridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (bridge != null) {
            // The adapter keeps this handler, so the later answer reaches the same page callback.
            bridge.getAppOAuth(hybridContext, OAuthCallbackAdapter.create(this, completionHandler));
        } else {
            completionHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Package-private and final, so the callback adapters in this package can call it. A nonzero
     * code takes the error path: code and message are copied out and errorInfo is cleared before
     * the response is sent as data. For example, code 5 with message m gives getResp(5, m,
     * response without errorInfo). A null errorInfo or code 0 counts as success, and the whole
     * response is sent.
     */
    final void onAppOAuthResult(CompletionHandler completionHandler, ApiResponse.OAuthData response) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {completionHandler, response};
            TrampolineResult result = trampoline.invoke(4098, 3517, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        if (response.errorInfo != null && response.errorInfo.errorCode != 0) {
            int errorCode = response.errorInfo.errorCode;
            String errorMsg = response.errorInfo.errorMsg;
            response.errorInfo = null;
            completionHandler.complete(getResp(errorCode, errorMsg, response));
        } else {
            completionHandler.complete(getResp(response));
        }
    }

    /**
     * 获取AppBuToken
     */
    @JavascriptApi
    public void getAppBuToken(Object data, final CompletionHandler completionHandler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {data, completionHandler};
            TrampolineResult result = trampoline.invoke(1, 3512, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        IH5LocaleBridge bridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (bridge != null) {
            bridge.getAppBuToken(hybridContext,
                    AppBuTokenCallbackAdapter.create(this, completionHandler));
        } else {
            completionHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Applies the same error split as onAppOAuthResult to the AppBuToken response: a nonzero code
     * is sent separately and errorInfo is cleared from the data first.
     */
    final void onAppBuTokenResult(CompletionHandler completionHandler, ApiResponse.AppBuTokenData response) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {completionHandler, response};
            TrampolineResult result = trampoline.invoke(4098, 3516, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        if (response.errorInfo != null && response.errorInfo.errorCode != 0) {
            int errorCode = response.errorInfo.errorCode;
            String errorMsg = response.errorInfo.errorMsg;
            response.errorInfo = null;
            completionHandler.complete(getResp(errorCode, errorMsg, response));
        } else {
            completionHandler.complete(getResp(response));
        }
    }

    /**
     * 获取QApp授权信息
     */
    @JavascriptApi
    public void getQAppOAuth(Object data, final CompletionHandler completionHandler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {data, completionHandler};
            TrampolineResult result = trampoline.invoke(1, 3513, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // Without data no request is made and the page gets a failure. If parsing yields null, the
        // bridge still receives a null item.
        if (data != null) {
            // data is turned into text with toString and then parsed as a QAppOAuthItem.
            ApiRequest.QAppOAuthItem item = JSONUtils.fromJson(data.toString(), ApiRequest.QAppOAuthItem.class);
            IH5LocaleBridge bridge = QApp.get().getLocaleBridge();
            HybridContext hybridContext = getHybridContext();
            if (bridge != null) {
                bridge.getQAppOAuth(hybridContext, item,
                        QAppOAuthCallbackAdapter.create(this, completionHandler));
            } else {
                completionHandler.complete(getResp(FAIL, null));
            }
        } else {
            completionHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * A null response takes the success branch, so getResp receives null as the data.
     */
    final void onQAppOAuthResult(CompletionHandler completionHandler, ApiResponse.QAppOAuthData response) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {completionHandler, response};
            TrampolineResult result = trampoline.invoke(4098, 3515, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // Same split as the other result methods: a nonzero code is sent with its message, and
        // errorInfo is removed from the data.
        if (response != null && response.errorInfo != null && response.errorInfo.errorCode != 0) {
            int errorCode = response.errorInfo.errorCode;
            String errorMsg = response.errorInfo.errorMsg;
            response.errorInfo = null;
            completionHandler.complete(getResp(errorCode, errorMsg, response));
        } else {
            completionHandler.complete(getResp(response));
        }
    }

    /**
     * 根据第三方授权类型进行登录
     */
    @JavascriptApi
    public void socialLogin(Object data, final CompletionHandler completionHandler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            Object[] params = {data, completionHandler};
            TrampolineResult result = trampoline.invoke(1, 3514, this, params, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        IH5LocaleBridge bridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (bridge != null) {
            // The bridge is checked before the data, so null data only answers a failure here when a
            // bridge exists.
            if (data == null) {
                completionHandler.complete(getResp(FAIL, null));
                return;
            }
            // String.valueOf(data) is parsed as a SocialLoginItem. When parsing yields null, that
            // same text is used directly as the login type.
            ApiRequest.SocialLoginItem item = JSONUtils.fromJson(String.valueOf(data), ApiRequest.SocialLoginItem.class);
            String type = item != null ? item.type : String.valueOf(data);
            // The anonymous callback has its own sMethodTrampoline, separate from QAppApi's.
            // action does not consult it, but onLoginResult does. getResp is reached through
            // QAppApi.this because this code runs inside the anonymous class.
            bridge.socialLogin(hybridContext, type, new ActionCallback() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void action(Object o) {
                    onLoginResult((ApiResponse.LoginInfo) o);
                }

                /**
                 * 登录回调
                 */
                public void onLoginResult(ApiResponse.LoginInfo info) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        Object[] params = {info};
                        TrampolineResult result = trampoline
                                .invoke(1, 3527, this, params, void.class);
                        if (result.handled && !result.callOriginal) {
                            return;
                        }
                    }
                    // A nonzero code is answered with that code and message, and errorInfo is
                    // cleared from the login info before it is sent. A null errorInfo or code 0
                    // sends the whole info as success.
                    if (info.errorInfo != null && info.errorInfo.errorCode != 0) {
                        String errorMsg = info.errorInfo.errorMsg;
                        int errorCode = info.errorInfo.errorCode;
                        info.errorInfo = null;
                        completionHandler.complete(QAppApi.this.getResp(errorCode, errorMsg, info));
                    } else {
                        completionHandler.complete(QAppApi.this.getResp(info));
                    }
                }
            });
        } else {
            completionHandler.complete(getResp(FAIL, null));
        }
    }

}
