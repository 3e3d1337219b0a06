/*
 * Keeps the privacy state in preferences through PreferenceUtils: the last known policy version
 * under privacy_version, and whether the agreement dialog is due under privacy_need_show. The four
 * methods are static. Each first lets the static MethodTrampoline answer, passing null as the
 * instance; a handled result without callOriginal is returned in place of the preference access.
 * PrivacyActivity reads and writes both values: the flag decides whether the dialog shows, and the
 * version is compared against the server's.
 */
package com.norvarel.seafood.privacy;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PrivacyStorage {
    public static MethodTrampoline sMethodTrampoline;

    public static String getPrivacyVersion() {
        MethodBeat.i(1333);
        MethodTrampoline sMethodTrampoline = PrivacyStorage.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8996, null, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String version = (String) patchResult.result;
                MethodBeat.o(1333);
                return version;
            }
        }
        // An unsaved version reads as an empty string, which PrivacyActivity.isVersionChanged
        // treats as having no earlier version.
        String version = PreferenceUtils.getString("privacy_version", "");
        MethodBeat.o(1333);
        return version;
    }

    public static void setPrivacyVersion(String version) {
        MethodBeat.i(1334);
        MethodTrampoline sMethodTrampoline = PrivacyStorage.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8997, null, new Object[]{version}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1334);
                return;
            }
        }
        PreferenceUtils.putString("privacy_version", version);
        MethodBeat.o(1334);
    }

    public static boolean isNeedShowPrivacy() {
        MethodBeat.i(1335);
        MethodTrampoline sMethodTrampoline = PrivacyStorage.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8998, null, new Object[0], boolean.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                boolean booleanValue = (Boolean) patchResult.result;
                MethodBeat.o(1335);
                return booleanValue;
            }
        }
        // Defaults to true, so the agreement dialog is due while nothing has been stored yet.
        boolean needShow = PreferenceUtils.getBoolean("privacy_need_show", true);
        MethodBeat.o(1335);
        return needShow;
    }

    /**
     * PrivacyActivity writes false once the user passes the dialog, and true when the server
     * reports a policy version different from a stored one.
     */
    public static void setNeedShowPrivacy(boolean needShow) {
        MethodBeat.i(1336);
        MethodTrampoline sMethodTrampoline = PrivacyStorage.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(9, 8999, null, new Object[]{new Boolean(needShow)}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1336);
                return;
            }
        }
        PreferenceUtils.putBoolean("privacy_need_show", needShow);
        MethodBeat.o(1336);
    }
}
