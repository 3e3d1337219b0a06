/*
 * Registers this module under the name personal as a framework lifecycle component whose init does
 * no work of its own beyond tracing.
 */
package com.norvarel.personal;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Component("personal")
public class PersonalComponent extends AbsLifecycle {
    // Installed by the hot-patch runtime; when set it may take over method bodies.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void init() {
        MethodBeat.i(383);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4169, this, new Object[0], Void.TYPE);
            // When a hot patch handles init without proceeding, init returns early; otherwise it
            // falls through to the same closing trace call.
            if (result.patched && !result.proceed) {
                MethodBeat.o(383);
                return;
            }
        }
        MethodBeat.o(383);
    }

}
