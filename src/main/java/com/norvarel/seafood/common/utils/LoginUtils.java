/*
 * Tracks login state as two preference strings, a token and a user id; a non-empty token means
 * logged in. checkLogin, checkLoginPrompt and checkLoginWithExtras each fill one default (prompt
 * true, bundle null, requestCode -1) and delegate down the chain. Only checkLoginForResult
 * decides, and it can start a login flow and record a tracking event. logout reads the token,
 * clears both keys, then notifies listeners and resets the session user. Every method first lets
 * sMethodTrampoline supply its result.
 */
package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.LoginResultNotifier;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

public class LoginUtils {

    /**
     * Preference key for the token; renaming it makes stored sessions read as logged out.
     */
    public static String loginTokenKey = "login_token";

    public static String userIdKey = "user_id";

    public static MethodTrampoline sMethodTrampoline;

    public static boolean checkLogin(Context context) {
        MethodBeat.i(920);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8567, null, new Object[]{context}, boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(920);
                return booleanValue;
            }
        }

        // Prompting is on by default, so a plain check on a logged-out user starts a login flow.
        boolean booleanValue = checkLoginPrompt(context, true);
        MethodBeat.o(920);
        return booleanValue;
    }

    public static boolean checkLoginPrompt(Context context, boolean needPrompt) {
        MethodBeat.i(921);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // Arguments are boxed because the trampoline takes an Object array.
            TrampolineResult tr = trampoline.invoke(9, 8569, null, new Object[]{context, new Boolean(needPrompt)}, boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(921);
                return booleanValue;
            }
        }

        boolean booleanValue = checkLoginWithExtras(context, needPrompt, null);
        MethodBeat.o(921);
        return booleanValue;
    }

    public static boolean checkLoginWithExtras(Context context, boolean needPrompt, Bundle bundle) {
        MethodBeat.i(922);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8570, null, new Object[]{context, new Boolean(needPrompt), bundle}, boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(922);
                return booleanValue;
            }
        }

        // -1 is the requestCode default for callers that pass none.
        boolean booleanValue = checkLoginForResult(context, needPrompt, bundle, -1);
        MethodBeat.o(922);
        return booleanValue;
    }

    public static boolean checkLoginForResult(Context context, boolean needPrompt, Bundle bundle, int requestCode) {
        MethodBeat.i(923);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8571, null, new Object[]{context, new Boolean(needPrompt), bundle, new Integer(requestCode)}, boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(923);
                return booleanValue;
            }
        }

        // getLoginToken defaults to "", so a missing preference counts as logged out.
        boolean isLogin = !TextUtils.isEmpty(getLoginToken());

        if (!isLogin && needPrompt) {
            // A non-empty invite value selects startLogin with mode 1 instead of the default
            // notifyLogin path.
            String fromInviteValue = PreferenceUtils.getString(AppConstants.personFromInviteKey, "");

            HashMap<String, String> eventInfo = new HashMap<>();
            if (!TextUtils.isEmpty(fromInviteValue)) {
                LoginResultNotifier.getInstance().startLogin(context, 1, null);
                // Cleared right after use, so only the first prompt after the value is set takes
                // the invite path.
                PreferenceUtils.putString(AppConstants.personFromInviteKey, "");
                eventInfo.put("auto_login_way", "wx");
            } else {
                LoginResultNotifier.getInstance().notifyLogin(context, null);
                eventInfo.put("auto_login_way", "default");
            }
            // Recorded for either path, but never when the user is logged in or prompting is off.
            PageTracker.clickEventWithInfo("login_page", "login", eventInfo);
        }

        MethodBeat.o(923);
        // Reflects the state read before any prompt, so it stays false even if the started login
        // later succeeds.
        return isLogin;
    }

    public static void logout() {
        MethodBeat.i(924);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8572, null, new Object[0], void.class);
            if (tr.handled && !tr.passThrough) {
                MethodBeat.o(924);
                return;
            }
        }

        // Read before the keys are cleared so the old token can still be passed to onLogout.
        String token = getLoginToken();
        PreferenceUtils.putString(loginTokenKey, "");
        PreferenceUtils.putString(userIdKey, "");

        LoginResultNotifier.onLogout(BaseApplication.getInstance(), token);
        // The session user is reset only after listeners are notified.
        UserSession.saveUser(UserModel.EMPTY);

        MethodBeat.o(924);
    }

    public static String getLoginToken() {
        MethodBeat.i(925);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8573, null, new Object[0], String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(925);
                return str;
            }
        }

        String token = PreferenceUtils.getString(loginTokenKey, "");
        MethodBeat.o(925);
        return token;
    }

    public static String getUserId() {
        MethodBeat.i(926);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8574, null, new Object[0], String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(926);
                return str;
            }
        }

        String str = PreferenceUtils.getString(userIdKey, "");
        MethodBeat.o(926);
        return str;
    }
}
