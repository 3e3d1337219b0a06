/*
 * Implements LoginErrorCallback by passing the error type, code and tips unchanged to
 * GuideFragment.loginSilently, unless a static patch trampoline claims the call first.
 */
package com.norvarel.seafood.startPage;

import com.norvarel.open.qbase.login.callback.LoginErrorCallback;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards the callback to {@link GuideFragment}.
 */
public final class GuideErrorListener implements LoginErrorCallback {
    public static MethodTrampoline sMethodTrampoline;
    private final GuideFragment fragment;

    GuideErrorListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String type, int code, String errTips) {
        MethodBeat.i(1681);
        MethodTrampoline trampoline = GuideErrorListener.sMethodTrampoline;
        // a hot patch may take over this method
        if (trampoline != null) {
            // The int code is boxed so it can travel in the Object array handed to the trampoline.
            TrampolineResult patchResult = trampoline.invoke(1, 9354, this, new Object[]{type, new Integer(code), errTips},
                    void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1681);
                return;
            }
        }
        // Every error reported here leads to a silent login call on the fragment; this class does
        // no filtering by type or code.
        fragment.loginSilently(type, code, errTips);
        MethodBeat.o(1681);
    }
}
