/*
 * Serves the hybrid web bridge for a package. Page-open requests go to WebLauncher.openWebPage.
 * User-info requests return the session user's identity fields, topped up from LoginUtils and
 * TokenStore.
 */
package com.norvarel.seafood.common.utils;

import android.text.TextUtils;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.token.TokenStore;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class HybridApiImpl extends com.norvarel.open.qbase.qapp.QAppBridge {
    public static MethodTrampoline sMethodTrampoline;

    public HybridApiImpl(String packageName) {
        super(packageName);
    }

    @Override
    public void openWebView(HybridContext context, ApiRequest.WebViewOptions options) {
        MethodBeat.i(986);
        // If the installed trampoline's result has b set and d clear, the bridge call returns
        // here, and each exit calls MethodBeat.o with its entry id.
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8685, this,
                    new Object[]{context, options}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(986);
                return;
            }
        }
        WebLauncher.openWebPage(context.getContext(),options);
        MethodBeat.o(986);
    }

    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        MethodBeat.i(987);
        // This is the same early-return check, except that c is cast to UserInfo and returned.
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8686, this,
                    new Object[]{context}, ApiResponse.UserInfo.class);
            if (trampolineResult.b && !trampolineResult.d) {
                ApiResponse.UserInfo result = (ApiResponse.UserInfo) trampolineResult.c;
                MethodBeat.o(987);
                return result;
            }
        }
        ApiResponse.UserInfo info = new ApiResponse.UserInfo();
        UserModel model = com.norvarel.open.qbase.session.UserSession.getUser();
        // An empty token or user id is filled in from LoginUtils and written back into the shared
        // session user, not only into this response.
        if (TextUtils.isEmpty(model.getToken())) {
            model.setToken(LoginUtils.getLoginToken());
        }
        if (TextUtils.isEmpty(model.getUserId())) {
            model.setUserId(LoginUtils.getUserId());
        }
        info.tk = TokenStore.getTk();
        info.tuid = TokenStore.getTuid();
        info.token = model.getToken();
        info.memberId = model.getUserId();
        info.mobile = model.getTelephone();
        info.nickname = model.getNickname();
        info.avatar = model.getAvatar();
        // If any of tuid, tk, memberId or token is still empty, the response carries error code
        // -1. Mobile, nickname and avatar may be empty without an error, and the partly filled
        // info is still returned.
        if (TextUtils.isEmpty(info.tuid)
                || TextUtils.isEmpty(info.tk)
                || TextUtils.isEmpty(info.memberId)
                || TextUtils.isEmpty(info.token)) {
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "invalid user info";
        }
        com.norvarel.framework.core.service.ServiceManager.getService(IDataTrackerProvider.class);
        MethodBeat.o(987);
        return info;
    }
}
