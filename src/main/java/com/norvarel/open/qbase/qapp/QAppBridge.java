/*
 * Answers requests from hybrid web pages by filling ApiResponse objects and handing them to the
 * caller's ActionCallback. The data comes from the current session, TokenStore, LoginManager,
 * QShareApi or an OAuth HTTP endpoint. getUserInfo, getAppOAuth and getAppBuToken answer before
 * returning. getWxInfo, share, getQAppOAuth and the weixin branch of socialLogin answer later from
 * their library callbacks. login and bindPhone route their result through LoginCallback and
 * BindPhoneCallback back into the static send methods here. The appId given at construction is the
 * only instance state; it goes into the getAppOAuth and getAppBuToken replies and successful
 * getQAppOAuth replies. Callbacks are null-checked before each use, so a null callback drops the
 * reply.
 */
package com.norvarel.open.qbase.qapp;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.napi.HttpExecutor;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.ResponseHandler;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.callback.ResultCallback;
import com.norvarel.open.biz.login.model.WechatLoginInfo;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultNotifier;
import com.norvarel.open.qbase.info.AccountInfo;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.open.qbase.token.TokenStore;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.bridge.JSApiResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QAppBridge extends IH5LocaleBridge {

    /**
     * Set only by the constructor. It is an empty string when the bridge is built with the
     * no-argument constructor.
     */
    private String appId = "";


    /**
     * Stores the app id used in the OAuth replies and registers the QAppApi handler class with
     * JSApiResolver each time a bridge is built.
     */
    public QAppBridge(String appId) {
        this.appId = appId;
        JSApiResolver.registerApiHandler(QAppApi.class);
    }

    public QAppBridge() {
        this("");
    }

    /**
     * Copies tk and tuid from TokenStore and the profile fields from the session user into one
     * reply. The fields stay filled even when the check below fails, so the page gets whatever is
     * present along with the error.
     */
    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext hybridContext) {
        ApiResponse.UserInfo userInfo = new ApiResponse.UserInfo();

        final UserModel user = UserSession.getUser();

        userInfo.tk = TokenStore.getTk();
        userInfo.tuid = TokenStore.getTuid();
        userInfo.token = user.getToken();
        userInfo.memberId = user.getUserId();
        userInfo.mobile = user.getTelephone();
        userInfo.nickname = user.getNickname();
        userInfo.avatar = user.getAvatar();

        // An empty mobile, nickname or avatar is accepted. If any one of tuid, tk, memberId or
        // token is empty, the reply gets errorCode -1.
        if (TextUtils.isEmpty(userInfo.tuid)
                || TextUtils.isEmpty(userInfo.tk)
                || TextUtils.isEmpty(userInfo.memberId)
                || TextUtils.isEmpty(userInfo.token)) {
            userInfo.errorInfo = new ApiResponse.ErrorInfo();
            userInfo.errorInfo.errorCode = -1;
            userInfo.errorInfo.errorMsg = "invalid user info";
        }

        IDataTrackerProvider provider = ServiceManager.getService(IDataTrackerProvider.class);

        return userInfo;
    }

    /**
     * A null trackerData records nothing.
     */
    @Override
    public void track(HybridContext hybridContext, ApiRequest.TrackerData trackerData) {
        if (trackerData != null) {
            try {
                DataTracker.DataTrackerRequest dataTrackerRequest = DataTracker
                        .newEvent()
                        .app(trackerData.app)
                        .page(trackerData.page)
                        .module(trackerData.module)
                        .event(trackerData.event)
                        .element(trackerData.element)
                        .action(trackerData.action)
                        .topic(trackerData.topic)
                        .referer(trackerData.referer)
                        .extendInfo(trackerData.extend_info);
                // A logged-in session sends the event through trackImmediate; otherwise it goes
                // through track.
                if (AccountInfo.isAccountLoggedIn()) {
                    dataTrackerRequest.trackImmediate();
                } else {
                    dataTrackerRequest.track();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Runs Wechat authorization through LoginManager and replies from its ResultCallback, so the
     * answer arrives after this method returns. getWxInfoItem is not read.
     */
    @Override
    public void getWxInfo(HybridContext hybridContext, ApiRequest.GetWxInfoItem getWxInfoItem, ActionCallback<ApiResponse.WxInfo> callback) {
        LoginManager.getInstance().authorizeWechat(hybridContext.getContext(), new ResultCallback<LoginResult<WechatLoginInfo>>() {
            @Override
            public void onSuccess(LoginResult<WechatLoginInfo> wechatLoginInfoLoginResult) {
                ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                // The app id here comes from the ThirdPartyAppConfig service, not from this
                // bridge's appId.
                wxInfo.wxAppId = ServiceManager.getService(ThirdPartyAppConfig.class).getWechatAppId();
                wxInfo.openId = wechatLoginInfoLoginResult.data.getWechatUser().getOpenId();
                wxInfo.nickName = wechatLoginInfoLoginResult.data.getWechatUser().getNickname();
                wxInfo.unionId = wechatLoginInfoLoginResult.data.getWechatUser().getUnionId();
                wxInfo.headImgUrl = wechatLoginInfoLoginResult.data.getWechatUser().getHeadImgUrl();
                // Concatenating with an empty string turns the value returned by getSex into text
                // for the reply.
                wxInfo.sex = wechatLoginInfoLoginResult.data.getWechatUser().getSex() + "";
                if (callback != null) {
                    callback.action(wxInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null error returns before reaching the callback, so the page gets no reply in
                // that case.
                if (e == null) {
                    return;
                }
                if (callback != null) {
                    ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                    wxInfo.errorInfo = new ApiResponse.ErrorInfo();
                    // Every failure reply uses errorCode 2; only the message changes.
                    wxInfo.errorInfo.errorCode = 2;
                    String errMsg = "获取微信信息失败";
                    // Only a LoginErrorException with errorCode 1005, 1002 or 1004 replaces the
                    // default message. Other codes and other exception types keep the default.
                    if (e instanceof LoginErrorException) {
                        switch (((LoginErrorException) e).errorCode) {
                            case 1005:
                                errMsg = "你拒绝了微信授权";
                                break;

                            case 1002:
                                errMsg = "你还没有安装微信";
                                break;
                            case 1004:
                                errMsg = "你已取消微信授权";
                                break;
                        }
                    }
                    wxInfo.errorInfo.errorMsg = errMsg;
                    callback.action(wxInfo);
                }
            }

            // Nothing to do here, because onSuccess and onError have already answered.
            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Starts the login flow through LoginResultNotifier. When that flow reports a result,
     * LoginCallback passes it to sendLoginResult.
     */
    @Override
    public void login(HybridContext hybridContext, ActionCallback<ApiResponse.LoginInfo> callback) {
        LoginResultNotifier.getInstance().notifyLogin(hybridContext.getContext(), LoginCallback.create(callback));
    }


    /**
     * Replies with code 1 whatever object the login flow returned; o is not read.
     */
    static void sendLoginResult(ActionCallback callback, Object o) {
        ApiResponse.LoginInfo loginInfo = new ApiResponse.LoginInfo();
        loginInfo.code = 1;
        if (callback != null) {
            callback.action(loginInfo);
        }
    }

    /**
     * Starts the bind-phone flow through LoginResultNotifier. Its result reaches
     * sendBindPhoneResult through BindPhoneCallback.
     */
    @Override
    public void bindPhone(HybridContext hybridContext, ActionCallback<ApiResponse.BindPhoneInfo> callback) {
        LoginResultNotifier.getInstance().notifyBindPhone(hybridContext.getContext(), BindPhoneCallback.create(callback));
    }

    /**
     * Like sendLoginResult, this replies with code 1 whatever o holds.
     */
    static void sendBindPhoneResult(ActionCallback callback, Object o) {
        ApiResponse.BindPhoneInfo loginInfo = new ApiResponse.BindPhoneInfo();
        loginInfo.code = 1;
        if (callback != null) {
            callback.action(loginInfo);
        }
    }

    /**
     * Serializes the page's share request to JSON with Gson and hands it, with the hosting
     * activity, to QShareApi. The reply comes back through QShareCallback.
     */
    @Override
    public void share(HybridContext hybridContext, ApiRequest.ShareItem shareItem, ActionCallback<ApiResponse.ShareInfo> callback) {

        String data = new Gson().toJson(shareItem);

        QShareApi.sendReqByBridge(hybridContext.getActivity(), data, new QShareCallback() {
            @Override
            public void shareResult(int type, int code, JSONObject object) {
                ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
                // The share library's type, code and result object are passed to the page
                // unchanged.
                shareInfo.object = object;
                shareInfo.type = type;
                shareInfo.code = code;
                if (callback != null) {
                    callback.action(shareInfo);
                }
            }

            @Override
            public void shareError(int type, Exception e) {
                ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
                ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                // An error reply always uses code 1 and carries the exception's message, with no
                // result object.
                errorInfo.errorMsg = e.getMessage();
                shareInfo.errorInfo = errorInfo;
                shareInfo.type = type;
                shareInfo.code = 1;
                if (callback != null) {
                    callback.action(shareInfo);
                }
            }
        });
    }

    /**
     * Answers before returning, with this bridge's appId and the session user's token.
     */
    @Override
    public void getAppOAuth(HybridContext hybridContext, ActionCallback<ApiResponse.OAuthData> callback) {

        ApiResponse.OAuthData oAuthData = new ApiResponse.OAuthData();
        oAuthData.appId = appId;
        oAuthData.token = UserSession.getUser().getToken();

        if (callback != null) {
            callback.action(oAuthData);
        }
    }

    /**
     * Sends the same appId and token as getAppOAuth, but in an AppBuTokenData reply.
     */
    @Override
    public void getAppBuToken(HybridContext hybridContext, ActionCallback<ApiResponse.AppBuTokenData> callback) {
        ApiResponse.AppBuTokenData oAuthData = new ApiResponse.AppBuTokenData();
        oAuthData.appId = appId;
        oAuthData.token = UserSession.getUser().getToken();
        if (callback != null) {
            callback.action(oAuthData);
        }
    }

    /**
     * Posts app_id, scope and the session token as a JSON body to the OAuth endpoint and answers
     * from the ResponseHandler when the request ends.
     */
    @Override
    public void getQAppOAuth(HybridContext hybridContext, ApiRequest.QAppOAuthItem qAppOAuthItem, ActionCallback<ApiResponse.QAppOAuthData> callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("scope", qAppOAuthItem.scope);
        params.put("token", UserSession.getUser().getToken());
        // A local copy of appId for the anonymous handler to put on the successful reply.
        String appIdLocal = appId;
        HttpExecutor.getInstance().request(
                "https://oauth2-api.platform.example/qapptoken",
                null,
                JSONUtils.toJSONString(params),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(@Nullable HttpRequest httpRequest, int i, Object response) {
                        // The response is cast to String, so the handler expects the executor to
                        // deliver the body as text.
                        String result = (String) response;
                        if (result != null) {
                            ApiResponse.QAppOAuthData oAuthData = JSONUtils.toObj(result, ApiResponse.QAppOAuthData.class);
                            oAuthData.appId = appIdLocal;
                            // A reply carries data only when the parsed body has
                            // data.access_token, which is then copied into token. Otherwise an
                            // empty QAppOAuthData goes back, without appId.
                            if (oAuthData.data != null && oAuthData.data.access_token != null) {
                                oAuthData.token = oAuthData.data.access_token;
                                if (callback != null) {
                                    callback.action(oAuthData);
                                }
                            } else {
                                if (callback != null) {
                                    callback.action(new ApiResponse.QAppOAuthData());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.action(new ApiResponse.QAppOAuthData());
                            }
                        }
                    }

                    // Failure and cancel also answer with an empty QAppOAuthData, so these paths
                    // still call back, with no fields set.
                    @Override
                    public void onFailed(@Nullable HttpRequest httpRequest, String fail, Throwable throwable) {
                        if (callback != null) {
                            callback.action(new ApiResponse.QAppOAuthData());
                        }
                    }

                    @Override
                    public void onCancel(@Nullable HttpRequest httpRequest) {
                        if (callback != null) {
                            callback.action(new ApiResponse.QAppOAuthData());
                        }
                    }

                }
        );
    }

    /**
     * provider must not be null, because a switch on a null String throws NullPointerException.
     * Only "weixin" starts a login; any other provider is answered with code 1 at once.
     */
    @Override
    public void socialLogin(HybridContext hybridContext, String provider, ActionCallback<ApiResponse.LoginInfo> callback) {
        Logger.d("Tovi: ", provider);
        // One LoginInfo object is shared by both branches and is filled in either right away or
        // inside the async callbacks.
        ApiResponse.LoginInfo loginInfo = new ApiResponse.LoginInfo();
        switch (provider) {
            case "weixin":
                LoginManager.getInstance().loginWithWechat(hybridContext.getContext(), "", new ResultCallback<LoginResult<WechatLoginInfo>>() {
                    @Override
                    public void onSuccess(LoginResult<WechatLoginInfo> wechatLoginInfoLoginResult) {
                        // Code 0 marks success here, unlike the code 1 that sendLoginResult sends
                        // for the notifier-based login.
                        loginInfo.code = 0;
                        if (callback != null) {
                            callback.action(loginInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Wechat login error, including a null one, answers with code 1.
                        loginInfo.code = 1;
                        if (callback != null) {
                            callback.action(loginInfo);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            default:
                loginInfo.code = 1;
                if (callback != null) {
                    callback.action(loginInfo);
                }
                break;
        }
    }
}
