/*
 * Supplies the app ids for WeChat, QQ and a further third-party service as fixed strings. Each
 * getter first passes the call to the trampoline and returns its result when it intercepts without
 * proceeding, so an id can be replaced at runtime without changing this code.
 */
package com.norvarel.seafood.common.config;

import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ThirdPartyAppIds implements ThirdPartyAppConfig {
    // Hot-patch hook; when set, it may replace the body of each method below.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public String getWechatAppId() {
        MethodBeat.i(750);
        MethodTrampoline sMethodTrampoline = ThirdPartyAppIds.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8376, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(750);
                return patched;
            }
        }
        MethodBeat.o(750);
        // Returned as is, with no check of format or emptiness; whatever uses the id receives
        // exactly this string.
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getQqAppId() {
        MethodBeat.i(751);
        MethodTrampoline sMethodTrampoline = ThirdPartyAppIds.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8377, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(751);
                return patched;
            }
        }
        MethodBeat.o(751);
        // Each getter passes its own number to invoke, so a patch can target this getter alone
        // without touching the other two.
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getThirdPartyAppId() {
        MethodBeat.i(752);
        MethodTrampoline sMethodTrampoline = ThirdPartyAppIds.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8378, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(752);
                return patched;
            }
        }
        MethodBeat.o(752);
        // When intercepted, patch.result is cast to String, which lets a patch return null as the
        // id.
        return "YOUR_THIRD_PARTY_APP_ID";
    }
}
