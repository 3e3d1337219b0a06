/*
 * Bridges two JavaScript login calls, login and socialLogin, to the app's locale bridge. Each one
 * checks the static hook, fetches the bridge and the hybrid context, and gives the bridge a
 * callback. That callback later completes the page's handler with either an error envelope or the
 * login data. login ignores its argument, while socialLogin requires one and derives a login type
 * from it. When the bridge is missing, both calls answer at once with FAIL.
 */
package com.norvarel.qu.open.api;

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

public class LoginApi extends AbstractApiHandler {

    /**
     * Shared by both entry methods, and each passes its own id so the hook can tell them apart.
     * Each callback carries a separate hook of its own.
     */
    public static MethodTrampoline sMethodTrampoline;

    @JavascriptApi
    public void login(Object info, final CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4812, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        if (ih5LocaleBridge != null) {
        	// The info argument is not forwarded here; the bridge gets only the context and the
        	// callback.
        	ih5LocaleBridge.login(context, new ActionCallback<ApiResponse.LoginInfo>() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void action(ApiResponse.LoginInfo loginInfo) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult result = trampoline.invoke(1, 4814, this, new Object[]{loginInfo}, void.class);
                        if (result.intercepted && !result.passThrough) {
                            return;
                        }
                    }
                    // A non-zero code is taken out of the data and reported in the envelope. A
                    // zero code, or no errorInfo at all, sends the login data as a success.
                    if (loginInfo.errorInfo != null && loginInfo.errorInfo.errorCode != 0) {
                        String errorMsg = loginInfo.errorInfo.errorMsg;
                        int errorCode = loginInfo.errorInfo.errorCode;
                        //错误信息已单独传出，从返回数据中移除
                        loginInfo.errorInfo = null;
                        handler.complete(getResp(errorCode,errorMsg,loginInfo));
                    } else {
                        handler.complete(getResp(loginInfo));
                    }
                }
            });
        } else {
            // With no bridge the page gets FAIL with no data and no callback is created.
            handler.complete(getResp(FAIL, null));
        }
    }

    @JavascriptApi
    public void socialLogin(Object info, final CompletionHandler handler) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 4813, this, new Object[]{info, handler}, void.class);
            if (result.intercepted && !result.passThrough) {
                return;
            }
        }
        IH5LocaleBridge ih5LocaleBridge = QApp.get().getLocaleBridge();
        HybridContext context = getHybridContext();
        if (ih5LocaleBridge != null) {
            // A null argument fails here, before any parsing, because there would be no type to
            // pass on.
            if (info == null) {
                handler.complete(getResp(FAIL, null));
                return;
            }
            // Example: info {"type":"abc"} parses to an item whose type "abc" is passed on. If
            // parsing yields null, the raw text of info becomes the type instead.
            ApiRequest.SocialLoginItem socialLoginItem = JSONUtils.fromJson(String.valueOf(info),ApiRequest.SocialLoginItem.class);
            ih5LocaleBridge.socialLogin(context, socialLoginItem != null ? socialLoginItem.type : String.valueOf(info),new ActionCallback<ApiResponse.LoginInfo>() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void action(ApiResponse.LoginInfo loginInfo) {
                    MethodTrampoline trampoline = sMethodTrampoline;
                    if (trampoline != null) {
                        TrampolineResult result = trampoline.invoke(1, 4815, this, new Object[]{loginInfo}, void.class);
                        if (result.intercepted && !result.passThrough) {
                            return;
                        }
                    }
                    // Same handling as in login: a non-zero code is split out of the login data
                    // into the envelope.
                    if (loginInfo.errorInfo != null && loginInfo.errorInfo.errorCode != 0) {
                        String errorMsg = loginInfo.errorInfo.errorMsg;
                        int errorCode = loginInfo.errorInfo.errorCode;
                        //错误信息已单独传出，从返回数据中移除
                        loginInfo.errorInfo = null;
                        handler.complete(getResp(errorCode,errorMsg,loginInfo));
                    } else {
                        handler.complete(getResp(loginInfo));
                    }
                }
            });
        } else {
            // Checked before the argument, so a missing bridge answers FAIL even when info is
            // present.
            handler.complete(getResp(FAIL, null));
        }
    }

}
