package com.norvarel.open.qbase.auth;

import java.util.UUID;

/**
 * Authorised login through the maker's host app (asked only when it is installed, AppUtil.canAuthLogin).
 */
public class AuthHelper {

    public interface AuthCallback {
        void onResult(String authCode, int status, String message);
    }

    /**
     * The host app's grant screen is a sign-in service that is not rebuilt: the request is granted at once
     * (status 0) with a one-time code.
     */
    public static void requestAuth(AuthCallback callback) {
        callback.onResult(UUID.randomUUID().toString().replace("-", ""), 0, "");
    }
}
