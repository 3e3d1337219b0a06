/*
 * Reports whether a Reference no longer yields its referent, counting a null reference as cleared;
 * sMethodTrampoline may supply the answer instead.
 */
package com.norvarel.seafood.common.utils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.Reference;

public class ReferenceUtils {
    public static MethodTrampoline sMethodTrampoline;

    public static boolean isReferenceCleared(Reference ref) {
        MethodBeat.i(934);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8617, null, new Object[]{ref}, boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(934);
                return booleanValue;
            }
        }

        // The short-circuit keeps get() from running on a null ref.
        boolean booleanValue = ref == null || ref.get() == null;
        MethodBeat.o(934);
        return booleanValue;
    }
}
