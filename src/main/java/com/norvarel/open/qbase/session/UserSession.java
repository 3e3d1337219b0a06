/*
 * Keeps the signed-in user in a static cache mirrored in preferences: the full model as JSON under
 * "user_info", and the id and token under keys of their own. Readers call ensureUser, which loads
 * the JSON only while the cache is null, then fall back to the separate id and token keys when the
 * cached model lacks them. saveUser writes all three keys, or blanks them when given null. Login
 * state depends only on whether a token is found, and each method can be taken over by the static
 * trampoline.
 */
package com.norvarel.open.qbase.session;

import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.qukan.patch.MethodTrampoline;

public class UserSession {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Null until loadUser or saveUser sets it; saveUser(null) resets it to null.
     */
    private static UserModel user;

    private static void loadUser() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(10, 3384, null, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                return;
            }
        }
        // With no App context nothing is read and user stays null, so the next ensureUser tries
        // again.
        if (App.get() != null) {
            user = JSONUtils.fromJson(PreferenceUtils.getString(App.get(), "user_info", ""), UserModel.class);
        }
    }

    private static void ensureUser() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(10, 3385, null, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                return;
            }
        }
        // A cached model is never reloaded, so preference changes made after the first load are
        // only seen through saveUser.
        if (user == null) {
            loadUser();
        }
    }

    public static void saveUser(UserModel userModel) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 3386, null, new Object[]{userModel}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                return;
            }
        }
        // With no App context, neither the cache nor the preferences change, even for a null
        // argument.
        if (App.get() == null) {
            return;
        }
        if (userModel == null) {
            user = null;
            // Keys are overwritten with empty strings rather than removed, so getToken then yields
            // an empty string and isLogin returns false.
            PreferenceUtils.putString(App.get(), "user_info", "");
            PreferenceUtils.putString(App.get(), "user_info_id", "");
            PreferenceUtils.putString(App.get(), "user_info_token", "");
            return;
        }

        user = userModel;
        PreferenceUtils.putString(App.get(), "user_info", JSONUtils.toJson(user));
        PreferenceUtils.putString(App.get(), "user_info_id", userModel.getUserId());
        PreferenceUtils.putString(App.get(), "user_info_token", userModel.getToken());
    }


    public static boolean isLogin() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 3387, null, new Object[0], Boolean.TYPE);
            if (result.handled && !result.passThrough) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Goes through getToken, so a token present only under the separate key still counts as
        // logged in.
        return !TextUtils.isEmpty(getToken());
    }

    public static UserModel getUser() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 3388, null, new Object[0], UserModel.class);
            if (result.handled && !result.passThrough) {
                return (UserModel) result.result;
            }
        }
        // isLogin can be true from the token key while user is null, so this branch may return
        // null rather than EMPTY.
        if (isLogin()) {
            return user;
        } else {
            // Logged-out callers get the shared UserModel.EMPTY instead of null.
            return UserModel.EMPTY;
        }
    }

    public static String getToken() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 3389, null, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                return (String) result.result;
            }
        }
        ensureUser();
        // The cached token wins; an empty one falls through, e.g. a cached token "" with key value
        // "abc" returns "abc".
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            return user.getToken();
        } else {
            return PreferenceUtils.getString(App.get(), "user_info_token", "");
        }
    }

    public static String getUserId() {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 3390, null, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                return (String) result.result;
            }
        }
        ensureUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            return user.getUserId();
        } else {
            // Same fallback as getToken: an empty or missing cached id yields the stored
            // "user_info_id" value.
            return PreferenceUtils.getString(App.get(), "user_info_id", "");
        }
    }
}
