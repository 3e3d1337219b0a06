/*
 * JavaScript-callable handlers that fetch device, app, user, location and token data for a hybrid
 * web page through the locale bridge held by QApp. Every method reads the bridge from QApp.get()
 * on each call and passes it the handler's HybridContext. Some methods answer at once from the
 * bridge's return value, while the others answer from inside an ActionCallback once the bridge
 * reports back. When no bridge is registered, the page receives getResp(FAIL, null). Several
 * callbacks move a nonzero error code and message out of the payload's errorInfo and into the
 * response before sending the payload.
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

import org.json.JSONObject;

/**
 * On every path through each method, jsHandler.complete is called once, either directly or inside
 * the bridge callback, so the page always gets exactly one answer per path that runs.
 */
public class BasicApi extends AbstractApiHandler {
    /**
     * Synchronous: the bridge's system info goes straight into getResp with no error unpacking,
     * and the params argument is ignored.
     */
    @JavascriptApi
    public void getSystemInfo(Object params, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        if (localeBridge != null) {
            jsHandler.complete(getResp(localeBridge.getSystemInfo(getHybridContext())));
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Synchronous pass-through like getSystemInfo, but the context is fetched before the bridge
     * null check.
     */
    @JavascriptApi
    public void getAppInfo(Object params, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            jsHandler.complete(getResp(localeBridge.getAppInfo(hybridContext)));
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }


    @JavascriptApi
    public void getUserInfo(Object params, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            ApiResponse.UserInfo userInfo = localeBridge.getUserInfo(hybridContext);
            // A nonzero errorCode marks failure. The code and message are copied out before
            // errorInfo is cleared, so they reach the page only through the three-argument
            // getResp. A missing errorInfo or a code of 0 counts as success.
            if (userInfo.errorInfo != null && userInfo.errorInfo.errorCode != 0) {
                int ec = userInfo.errorInfo.errorCode;
                String em = userInfo.errorInfo.errorMsg;
                userInfo.errorInfo = null;
                jsHandler.complete(getResp(ec, em, userInfo));
            } else {
                jsHandler.complete(getResp(userInfo));
            }
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Synchronous pass-through of the bridge's version value with no error check.
     */
    @JavascriptApi
    public void getNativeBridgeVersion(Object params, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            jsHandler.complete(getResp(localeBridge.getNativeBridgeVersion(hybridContext)));
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * The answer depends on the bridge calling back: jsHandler completes only inside action, so if
     * the callback never fires, the page never gets a reply.
     */
    @JavascriptApi
    public void getCurrentPosition(Object params, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.getCurrentPosition(getHybridContext(), new ActionCallback<ApiResponse.PositionInfo>() {
                @Override
                public void action(ApiResponse.PositionInfo x) {
                    // Same unpacking as getUserInfo: for example, errorCode 5 sends getResp(5,
                    // errorMsg, x) with x.errorInfo already null.
                    if (x.errorInfo != null && x.errorInfo.errorCode != 0) {
                        String errorMsg = x.errorInfo.errorMsg;
                        int errorCode = x.errorInfo.errorCode;
                        x.errorInfo = null;
                        jsHandler.complete(getResp(errorCode, errorMsg, x));
                    } else {
                        jsHandler.complete(getResp(x));
                    }
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * A null argument is treated the same as a missing bridge and answered with FAIL.
     */
    @JavascriptApi
    public void checkAppExist(Object arg, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null && arg != null) {
            ApiRequest.CheckAppExistItem checkAppExistItem =
                    JSONUtils.fromJson(String.valueOf(arg), ApiRequest.CheckAppExistItem.class);
            // The argument text is first read as a CheckAppExistItem. When parsing gives null, the
            // whole argument text is used as the package name instead.
            if (checkAppExistItem != null) {
                jsHandler.complete(getResp(localeBridge.checkAppExist(hybridContext, checkAppExistItem.packageName)));
            } else {
                jsHandler.complete(getResp(localeBridge.checkAppExist(hybridContext, String.valueOf(arg))));
            }
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Asynchronous, with the same errorInfo unpacking as getCurrentPosition.
     */
    @JavascriptApi
    public void getAppOAuth(Object arg, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.getAppOAuth(hybridContext, new ActionCallback<ApiResponse.OAuthData>() {
                @Override
                public void action(ApiResponse.OAuthData x) {
                    if (x.errorInfo != null && x.errorInfo.errorCode != 0) {
                        int ec = x.errorInfo.errorCode;
                        String em = x.errorInfo.errorMsg;
                        x.errorInfo = null;
                        jsHandler.complete(getResp(ec, em, x));
                    } else {
                        jsHandler.complete(getResp(x));
                    }
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * Asynchronous, with the same errorInfo unpacking as getCurrentPosition.
     */
    @JavascriptApi
    public void getAppBuToken(Object arg, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.getAppBuToken(hybridContext, new ActionCallback<ApiResponse.AppBuTokenData>() {
                @Override
                public void action(ApiResponse.AppBuTokenData x) {
                    if (x.errorInfo != null && x.errorInfo.errorCode != 0) {
                        int ec = x.errorInfo.errorCode;
                        String em = x.errorInfo.errorMsg;
                        x.errorInfo = null;
                        jsHandler.complete(getResp(ec, em, x));
                    } else {
                        jsHandler.complete(getResp(x));
                    }
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * The argument is checked before the bridge is looked up, so a null argument fails even when a
     * bridge exists.
     */
    @JavascriptApi
    public void getQAppOAuth(Object arg, CompletionHandler jsHandler) {
        if (arg != null) {
            ApiRequest.QAppOAuthItem qappAuthItem =
                JSONUtils.fromJson(arg.toString(), ApiRequest.QAppOAuthItem.class);
            IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
            HybridContext hybridContext = getHybridContext();
            if (localeBridge != null) {
                // The parsed item is passed on as is, together with the context and callback.
                localeBridge.getQAppOAuth(hybridContext, qappAuthItem, new ActionCallback<ApiResponse.QAppOAuthData>() {
                    @Override
                    public void action(ApiResponse.QAppOAuthData x) {
                        // Failure here is read from the payload's own errcode and errmsg fields,
                        // not from errorInfo. On failure, errorInfo is still cleared before the
                        // payload is sent.
                        if (x.errcode != 0) {
                            int ec = x.errcode;
                            String em = x.errmsg;
                            x.errorInfo = null;
                            jsHandler.complete(getResp(ec, em, x));
                        } else {
                            jsHandler.complete(getResp(x));
                        }
                    }
                });
            } else {
                jsHandler.complete(getResp(FAIL, null));
            }
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * The token string from the bridge is forwarded unchanged, with no error unpacking. The
     * argument is ignored.
     */
    @JavascriptApi
    public void getOauthToken(Object arg, CompletionHandler jsHandler) {
        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            localeBridge.getOauthToken(hybridContext, new ActionCallback<String>() {
                @Override
                public void action(String x) {
                    jsHandler.complete(getResp(x));
                }
            });
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }

    /**
     * The argument must already be a JSONObject. Any other type, such as a String, throws
     * ClassCastException before the bridge method runs.
     */
    @JavascriptApi
    public void doQDataEncrypt(Object arg, CompletionHandler jsHandler) {
        if (arg != null) {
            IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
            HybridContext hybridContext = getHybridContext();
            if (localeBridge != null) {
                localeBridge.doQDataEncrypt(hybridContext, (JSONObject) arg, new ActionCallback<ApiResponse.QEncryptData>() {
                    @Override
                    public void action(ApiResponse.QEncryptData x) {
                        jsHandler.complete(getResp(x));
                    }
                });
            } else {
                jsHandler.complete(getResp(FAIL, null));
            }
        } else {
            jsHandler.complete(getResp(FAIL, null));
        }
    }
}
