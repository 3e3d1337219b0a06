/*
 * Provides the settings for a downloadable resource package: its zip address, a checksum string
 * and an on/off switch. Each getter first passes the call to the trampoline and returns that
 * result when it intercepts without proceeding; otherwise it returns a fixed value.
 */
package com.norvarel.seafood.common.config;

import com.norvarel.open.qbase.resource.ResourceSettings;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ResourcePackageConfig implements ResourceSettings {
    // Hot-patch hook; when set, it may replace the body of each method below.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public String getResourceZipUrl() {
        MethodBeat.i(753);
        MethodTrampoline sMethodTrampoline = ResourcePackageConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8379, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(753);
                return patched;
            }
        }
        MethodBeat.o(753);
        // The address is a fixed string; changing the package means changing this value or
        // patching the method.
        return "https://static-oss.files.example/zip/qkmLibs_v20190930.zip";
    }

    @Override
    public String getResourceMd5() {
        MethodBeat.i(754);
        MethodTrampoline sMethodTrampoline = ResourcePackageConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8380, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(754);
                return patched;
            }
        }
        MethodBeat.o(754);
        // A 32-character hex string, the length of an MD5 digest written in hex; it is returned as
        // text, not bytes.
        return "58a353d209ebe6241dec666a1b6bb919";
    }

    @Override
    public boolean isResourceEnabled() {
        MethodBeat.i(755);
        MethodTrampoline sMethodTrampoline = ResourcePackageConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8381, this, new Object[0], boolean.class);
            if (patch.intercepted && !patch.proceed) {
                // The result is unboxed from Boolean, so an intercepting patch must return a
                // non-null Boolean or this line throws NullPointerException.
                boolean booleanValue = (Boolean) patch.result;
                MethodBeat.o(755);
                return booleanValue;
            }
        }
        MethodBeat.o(755);
        // Without a patch the feature is always reported as enabled.
        return true;
    }
}
