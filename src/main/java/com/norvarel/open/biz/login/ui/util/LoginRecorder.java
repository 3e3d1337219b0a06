package com.norvarel.open.biz.login.ui.util;

import android.content.Context;

import com.norvarel.framework.core.utils.PreferenceUtils;

/**
 * Remembers the last login type, as the login screen does after its own logins (its last-login badge reads it).
 */
public class LoginRecorder {
    private static final LoginRecorder INSTANCE = new LoginRecorder();

    public static LoginRecorder getInstance() {
        return INSTANCE;
    }

    public void record(Context context, String loginType) {
        PreferenceUtils.putValue(context, "key_login_type", loginType);
    }
}
