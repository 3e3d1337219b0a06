/*
 * Registers a framework lifecycle component under the name task. Its init method does no work of
 * its own: it only offers the call to sMethodTrampoline and returns early when the trampoline
 * reports the call handled.
 */
package com.norvarel.task;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 任务
 */
@Component("task")
public class TaskLifecycle extends AbsLifecycle {

    public static MethodTrampoline sMethodTrampoline;


    @Override
    public void init() {
        MethodBeat.i(1772);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9428, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1772);
                return;
            }
        }

        MethodBeat.o(1772);
    }

}
