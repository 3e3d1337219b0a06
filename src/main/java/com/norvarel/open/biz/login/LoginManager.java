package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.callback.ResultCallback;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.provider.LoginProvider;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginUiActions;
import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.qukan.config.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The login module: the login server's calls (on the app's API host, through the app's LoginProvider) and the WeChat
 * authorisation (through the WeChat SDK, whose answer comes back in LoginWXEntryActivity).
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IWXAPI wxApi;

    /**
     * Waits for the answer of the WeChat authorisation in flight.
     */
    private ResultCallback<String> pendingWechatAuth;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app with the WeChat SDK under the app's WeChat app id.
     */
    public void init(Context context) {
        String appId = ServiceManager.getService(ThirdPartyAppConfig.class).getWechatAppId();
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        wxApi.registerApp(appId);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public boolean isWechatAvailable() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * Asks the server to send an SMS code to telephone.
     */
    public void sendCaptcha(String telephone, LoginCallback<LoginResult<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        request("v1/login/sms_code", params, new TypeToken<LoginResult<Object>>() {}.getType(), callback);
    }

    public void loginByCaptcha(Activity activity, String telephone, String captcha, int ev, LoginCallback<LoginResult<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        params.put("captcha", captcha);
        params.put("ev", String.valueOf(ev));
        // A logged-in user's token makes the server bind the phone to that user.
        params.put("token", ServiceManager.getService(LoginUiActions.class).getUser().getToken());
        request("v1/login/captcha", params, new TypeToken<LoginResult<UserModel>>() {}.getType(), callback);
    }

    public void loginByAccount(Activity activity, String account, String password, LoginCallback<LoginResult<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        request("v1/login/account", params, new TypeToken<LoginResult<UserModel>>() {}.getType(), callback);
    }

    /**
     * Sets a new password for telephone, proved by its SMS code.
     */
    public void resetPassword(String telephone, String captcha, String password, LoginCallback<LoginResult<Object>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        params.put("captcha", captcha);
        params.put("password", password);
        request("v1/login/find_pwd", params, new TypeToken<LoginResult<Object>>() {}.getType(), callback);
    }

    /**
     * One-key login with the number of the device's SIM.
     */
    public void fastLogin(Context context, LoginCallback<LoginResult<UserModel>> callback) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String telephone;
        try {
            telephone = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            deliverFailure(callback, new LoginErrorException(LoginErrorException.NO_PHONE_NUMBER, "未能获取本机号码"));
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            deliverFailure(callback, new LoginErrorException(LoginErrorException.NO_PHONE_NUMBER, "未能获取本机号码"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        request("v1/login/fast", params, new TypeToken<LoginResult<UserModel>>() {}.getType(), callback);
    }

    /**
     * The one-key login of fastLogin without a screen (the new-user guide's silent login).
     */
    public void silentLogin(Context context, LoginCallback<LoginResult<UserModel>> callback) {
        fastLogin(context, callback);
    }

    /**
     * Logs in with the code that the maker's host app granted (qbase.auth.AuthHelper).
     */
    public void loginByAuth(Activity activity, String authCode, LoginCallback<LoginResult<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", authCode);
        request("v1/login/auth", params, new TypeToken<LoginResult<UserModel>>() {}.getType(), callback);
    }

    public void getUserInfo(Context context, String token, LoginCallback<LoginResult<UserModel>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        request("v1/member/info", params, new TypeToken<LoginResult<UserModel>>() {}.getType(), callback);
    }

    /**
     * Ends the token's session on the server; nothing waits for the answer.
     */
    public void logout(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        ServiceManager.getService(LoginProvider.class).request(url("v1/login/logout"), params, null, null);
    }

    /**
     * Logs in with WeChat: the SDK's authorisation code goes to the server, which answers the
     * member it belongs to.
     */
    public void loginByWechat(Activity activity, String from, final LoginCallback<LoginResult<WechatLoginInfo>> callback) {
        requestWechatCode(from, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                request("v1/login/wechat", params, new TypeToken<LoginResult<WechatLoginInfo>>() {}.getType(), callback);
            }

            @Override
            public void onError(Throwable throwable) {
                deliverFailure(callback, throwable);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Logs in with WeChat without the login screen (for the H5 bridge): the app saves the member
     * and completes the login as after the screen.
     */
    public void loginWithWechat(final Context context, String from, final ResultCallback<LoginResult<WechatLoginInfo>> callback) {
        loginByWechat(null, from, new LoginCallback<LoginResult<WechatLoginInfo>>() {
            @Override
            public void onSuccess(LoginResult<WechatLoginInfo> result) {
                LoginUiActions actions = ServiceManager.getService(LoginUiActions.class);
                actions.saveUser(context, result.data.getUser());
                actions.login(context, result.data.getUser().getTelephone());
                callback.onSuccess(result);
                callback.onFinish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onError(throwable);
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onFinish();
            }
        });
    }

    /**
     * Binds the WeChat account that the user authorises to the member of token.
     */
    public void bindWechat(Activity activity, final String token, final LoginCallback<LoginResult> callback) {
        requestWechatCode("bind", new ResultCallback<String>() {
            @Override
            public void onSuccess(String code) {
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("code", code);
                request("v1/member/bind_wechat", params, LoginResult.class, callback);
            }

            @Override
            public void onError(Throwable throwable) {
                deliverFailure(callback, throwable);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The WeChat profile that the user authorises, as the server reads it from the code.
     */
    public void authorizeWechat(Context context, final ResultCallback<LoginResult<WechatLoginInfo>> callback) {
        loginByWechat(null, "authorize", new LoginCallback<LoginResult<WechatLoginInfo>>() {
            @Override
            public void onSuccess(LoginResult<WechatLoginInfo> result) {
                callback.onSuccess(result);
                callback.onFinish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onError(throwable);
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onFinish();
            }
        });
    }

    private void requestWechatCode(String state, ResultCallback<String> codeCallback) {
        if (!isWechatAvailable()) {
            codeCallback.onError(new LoginErrorException(LoginErrorException.WECHAT_NOT_INSTALLED, "你还没有安装微信"));
            return;
        }
        pendingWechatAuth = codeCallback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        wxApi.sendReq(req);
    }

    /**
     * The WeChat SDK's answer to the authorisation request, handed on by LoginWXEntryActivity.
     */
    public void onWechatResp(BaseResp resp) {
        ResultCallback<String> codeCallback = pendingWechatAuth;
        if (!(resp instanceof SendAuth.Resp) || codeCallback == null) {
            return;
        }
        pendingWechatAuth = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                codeCallback.onSuccess(((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                codeCallback.onError(new LoginErrorException(LoginErrorException.CANCELLED, "你已取消登录"));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                codeCallback.onError(new LoginErrorException(LoginErrorException.AUTH_DENIED, "你拒绝了微信授权"));
                break;
            default:
                codeCallback.onError(new LoginErrorException(resp.errCode, resp.errStr));
                break;
        }
    }

    /**
     * Posts params to the login server's path and answers on the main thread: the parsed result
     * when its code is 0, else a LoginApiException with the server's code and message.
     */
    private void request(String path, Map<String, String> params, final Type type, final LoginCallback callback) {
        ServiceManager.getService(LoginProvider.class).request(url(path), params, null, new LoginCallback<String>() {
            @Override
            public void onSuccess(String body) {
                final LoginResult result = JSONUtils.fromJson(body, type);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code == 0) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(new LoginApiException(result.code, result.message));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                deliverFailure(callback, throwable);
            }

            @Override
            public void onCancel() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }
        });
    }

    /**
     * The login server's path on the app's API host.
     */
    private static String url(String path) {
        return HttpUrl.get(AppConfig.getApiHost()).resolve(path).toString();
    }

    private void deliverFailure(final LoginCallback callback, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });
    }
}
