/*
 * Routes API errors from ApiObserver. One error code logs the user out and prompts for login, and
 * every other error goes to the subclass's onApiError. A static trampoline, when set, may handle
 * the call first and skip this default handling.
 */
package com.norvarel.seafood.common.network2;

import com.norvarel.agile.exception.ApiException;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qukan.api.ApiObserver;

public abstract class ApiSubscriber<T> extends ApiObserver<T> {
    /**
     * Shared by all subscribers; while it is null, onError always runs its own logic.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onError(ApiException e) {
        // If a trampoline is installed and reports the call handled without asking for the
        // original, neither logout nor onApiError runs.
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8213, this, new Object[]{e}, Void.TYPE);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }
        // Error code 10100 resets the login state instead of reaching onApiError
        if (e.getCode() == 10100) {
            // Logout runs before checkLoginPrompt, which gets the application instance and true.
            LoginUtils.logout();
            LoginUtils.checkLoginPrompt(BaseApplication.getInstance(), true);
        } else {
            onApiError(e);
        }
    }

    /**
     * Receives every error except code 10100.
     */
    public abstract void onApiError(ApiException e);

}
