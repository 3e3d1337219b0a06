/*
 * Wraps the privacy_version string from JSON and exposes it through one getter, which the static
 * sMethodTrampoline may answer first.
 */
package com.norvarel.seafood.common.start.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PrivacyVersionModel {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Package-private and without a default, so it is null when the key is missing.
     */
    @SerializedName("privacy_version")
    String privacyVersion;

    public String getPrivacyVersion() {
        MethodBeat.i(805);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8429, this, new Object[0], String.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                String result = (String) trampolineResult.result;
                MethodBeat.o(805);
                return result;
            }
        }
        String privacyVersion = this.privacyVersion;
        MethodBeat.o(805);
        return privacyVersion;
    }

}
