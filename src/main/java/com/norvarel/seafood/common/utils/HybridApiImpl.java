package com.norvarel.seafood.common.utils;

import android.text.TextUtils;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.c.a;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class HybridApiImpl extends com.norvarel.open.qbase.qapp.d {
    public static MethodTrampoline sMethodTrampoline;

    public HybridApiImpl(String packageName) {
        super(packageName);
    }

    @Override
    public void openWebView(HybridContext context, ApiRequest.WebViewOptions options) {
        MethodBeat.i(986);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.d trampolineResult = sMethodTrampoline.invoke(1, 8685, this,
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
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.d trampolineResult = sMethodTrampoline.invoke(1, 8686, this,
                    new Object[]{context}, ApiResponse.UserInfo.class);
            if (trampolineResult.b && !trampolineResult.d) {
                ApiResponse.UserInfo result = (ApiResponse.UserInfo) trampolineResult.c;
                MethodBeat.o(987);
                return result;
            }
        }
        ApiResponse.UserInfo info = new ApiResponse.UserInfo();
        UserModel model = com.norvarel.open.qbase.a.c.b();
        if (TextUtils.isEmpty(model.e())) {
            model.d(LoginUtils.getLoginToken());
        }
        if (TextUtils.isEmpty(model.d())) {
            model.c(LoginUtils.getUserId());
        }
        info.tk = a.b();
        info.tuid = a.c();
        info.token = model.e();
        info.memberId = model.d();
        info.mobile = model.f();
        info.nickname = model.b();
        info.avatar = model.c();
        if (TextUtils.isEmpty(info.tuid)
                || TextUtils.isEmpty(info.tk)
                || TextUtils.isEmpty(info.memberId)
                || TextUtils.isEmpty(info.token)) {
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "invalid user info";
        }
        com.norvarel.framework.core.service.d.a(IDataTrackerProvider.class);
        MethodBeat.o(987);
        return info;
    }
}
