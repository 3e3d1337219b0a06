/*
 * Gives login providers a base whose login check reads AccountInfo and whose request method sends
 * an HTTP request through the shared HttpClient, passing its success, failure or cancel outcome to
 * a LoginCallback. Each method first asks the static sMethodTrampoline, and when it reports the
 * call handled without pass-through, its result replaces the method body. The anonymous
 * ResponseHandler declares its own static trampoline field, so its three outcome methods are
 * intercepted separately from the outer class.
 */
package com.norvarel.open.qbase.session;

import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.ResponseHandler;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.provider.LoginProvider;
import com.norvarel.open.qbase.info.AccountInfo;
import com.norvarel.qukan.patch.MethodTrampoline;

import java.util.Map;

public abstract class BaseLoginService implements LoginProvider {
    /**
     * When set, each method hands its call to this hook first; a result with handled true and
     * passThrough false is returned as is, and any other result lets the normal body run.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public boolean isLogin() {
        if (sMethodTrampoline != null) {
            // The hook's result is cast to Boolean and unboxed, so a handled result for this id
            // must carry a non-null Boolean.
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3379, this, new Object[0], Boolean.TYPE);
            if (result.handled && !result.passThrough) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return AccountInfo.isAccountLoggedIn();
    }

    @Override
    public String getExtra() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3378, this, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                return (String) result.result;
            }
        }
        // Without interception, no extra string is supplied.
        return null;
    }

    @Override
    public void request(String url, Map<String, String> params, String loadingName, LoginCallback callback) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3380, this, new Object[]{url, params, loadingName, callback}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                return;
            }
        }
        // The anonymous handler captures callback and reports the outcome through it, so this
        // method itself returns nothing.
        HttpClient.getInstance().request(url, params, loadingName, new ResponseHandler() {
            // This field hides the outer sMethodTrampoline inside the handler, so hooks for the
            // outcome methods are set here and not on BaseLoginService.
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSuccess(@Nullable HttpRequest request, int type, Object data) {
                // The payload is cast to String before any hook runs, so a non-String payload
                // throws ClassCastException here.
                handleSuccess(request, type, (String) data);
            }

            public void handleSuccess(@Nullable HttpRequest request, int type, String data) {
                if (sMethodTrampoline != null) {
                    com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3381, this, new Object[]{request, new Integer(type), data}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        return;
                    }
                }
                // A null callback is accepted; the response is then dropped.
                if (callback == null) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String msg, Throwable throwable) {
                if (sMethodTrampoline != null) {
                    com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3382, this, new Object[]{request, msg, throwable}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        return;
                    }
                }
                if (callback == null) {
                    return;
                }
                // Only the throwable reaches the callback; msg goes to the hook alone.
                callback.onFailure(throwable);
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (sMethodTrampoline != null) {
                    com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 3383, this, new Object[]{request}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        return;
                    }
                }
                // As above, a null callback means the cancel is ignored.
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }
}
