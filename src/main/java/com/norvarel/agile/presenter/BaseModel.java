/*
 * Base model holding a nullable ServiceLocator in view, which release clears; BasePresenter.detach
 * calls release. The release body is bracketed by MethodBeat.i and MethodBeat.o with the same id
 * on both the intercepted and the normal exit path, so each entry is paired with an exit.
 */
package com.norvarel.agile.presenter;

import android.support.annotation.Nullable;

import com.norvarel.agile.lifecycle.ServiceLocator;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BaseModel implements Model {

    public static MethodTrampoline sMethodTrampoline;
    @Nullable
    protected ServiceLocator view;

    @Override
    public void release() {
        MethodBeat.i(322);

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 56, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                MethodBeat.o(322);
                return;
            }
        }

        this.view = null;
        MethodBeat.o(322);
    }
}
