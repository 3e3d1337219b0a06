/*
 * Reads account values from the AppInfoProvider service found through ServiceManager, and returns
 * an empty string or false when no provider is registered. Every public method, and the private
 * lookup, first calls the static sMethodTrampoline if it is set, and returns that result instead
 * of running its own body when the result is intercepted and not marked pass-through. Each public
 * getter resolves the provider again through getAccountService on every call, so nothing is cached
 * here.
 */
package com.norvarel.open.qbase.info;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 帐号信息
 */

public class AccountInfo {
    /**
     * Hook checked at the start of every method; while it is null, each method runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Returns the provider's getAppName value, or an empty string when no provider is available.
     */
    public static String getAccountId() {
        MethodTrampoline trampoline = AccountInfo.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3640, null, new Object[0], String.class);
            // Only an intercepted result without pass-through ends the call early; a pass-through
            // result falls through to the normal provider lookup.
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }

        AppInfoProvider accountService = getAccountService();
        if (accountService == null) {
            return "";
        }

        return accountService.getAppName();
    }

    /**
     * Returns the provider's getChannelId value, or an empty string when no provider is available.
     */
    public static String getAccountToken() {
        MethodTrampoline trampoline = AccountInfo.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3641, null, new Object[0], String.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }

        AppInfoProvider accountService = getAccountService();
        if (accountService == null) {
            return "";
        }

        return accountService.getChannelId();
    }

    /**
     * Returns the provider's isDebugMode flag, and false when no provider is available.
     */
    public static boolean isAccountLoggedIn() {
        MethodTrampoline trampoline = AccountInfo.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3643, null, new Object[0], boolean.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                // The hook result is unboxed, so it must be a non-null Boolean.
                return (Boolean) patchResult.result;
            }
        }

        AppInfoProvider accountService = getAccountService();
        if (accountService == null) {
            return false;
        }
        return accountService.isDebugMode();
    }

    /**
     * Looks the provider up again on each call; callers treat a null return as "no provider
     * registered".
     */
    private static AppInfoProvider getAccountService() {
        MethodTrampoline trampoline = AccountInfo.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(10, 3648, null, new Object[0], AppInfoProvider.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (AppInfoProvider) patchResult.result;
            }
        }
        return ServiceManager.get(AppInfoProvider.class);
    }
}
