package com.norvarel.open.biz.login.ui.error;

import android.content.Context;

import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.biz.login.repository.LoginApiException;

/**
 * Which login failures get the error dialog: server answers only, and none while offline.
 */
public class LoginErrorChecker {

    public static boolean shouldShowDialog(Context context, Throwable throwable) {
        return throwable instanceof LoginApiException && NetworkUtil.isNetworkConnected(context);
    }
}
