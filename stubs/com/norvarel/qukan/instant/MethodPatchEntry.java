/*
 * Stands for the code inside the dex of the demo_instant patch that the backend replacement serves
 * (stubs/backend/patches): on a device the patch's DexClassLoader reads it from that dex; on the JVM, which can't open
 * a dex, the same loader finds it on the class path through its parent.
 */
package com.norvarel.qukan.instant;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Collections;
import java.util.List;

/** The patch's entry (the default name the installer loads): PatchLog writes each message with " (patched)". */
public class MethodPatchEntry implements com.norvarel.qukan.patch.MethodPatchEntry {

    @Override
    public List<MethodTrampoline> getHooked() {
        return Collections.singletonList(new MethodTrampoline() {
            @Override
            public TrampolineResult invoke(int modifiers, int methodId, Object receiver, Object[] args, Class<?> returnType) {
                return methodId == 6643 ? new TrampolineResult(true, false, args[0] + " (patched)") : new TrampolineResult(false, true, null);
            }

            @Override
            public String getHookedClassPath() {
                return "com.norvarel.qukan.patch.PatchLog";
            }
        });
    }
}
