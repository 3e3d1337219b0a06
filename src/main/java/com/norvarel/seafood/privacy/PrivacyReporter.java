/*
 * Sends analytics events for the privacy dialog and its second double-check dialog, all under the
 * "privacy" category. Each dialog reports when it is shown, confirmed and cancelled. Each public
 * method first offers the call to sMethodTrampoline; if that returns a result marked supported and
 * not pass-through, the method's own body is skipped. Otherwise the event goes to PageTracker with
 * parameters from buildCommonParams, which can be replaced the same way.
 */
package com.norvarel.seafood.privacy;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

/**
 * 隐私弹窗相关
 */
public class PrivacyReporter {
    /**
     * When null, every method runs its own body. It is read on each call rather than cached, so
     * setting it affects later calls at once.
     */
    public static MethodTrampoline sMethodTrampoline;

    public static void reportPolicyCancel() {
        // Every return path calls MethodBeat.o with the same number given to MethodBeat.i here,
        // including the early return below.
        MethodBeat.i(1337);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9000, null, new Object[0], void.class);
            // Both flags must hold for the body to be skipped; a result that is supported but
            // pass-through still falls through to the normal report.
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1337);
                return;
            }
        }
        // Cancel and confirm go through clickEventWithInfo, while the two "shown" methods use
        // showEvent.
        PageTracker.clickEventWithInfo("privacy", "privacy_policy_cancel", buildCommonParams());
        MethodBeat.o(1337);
    }

    public static void reportPolicyConfirm() {
        MethodBeat.i(1338);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9001, null, new Object[0], void.class);
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1338);
                return;
            }
        }
        PageTracker.clickEventWithInfo("privacy", "privacy_policy_confirm", buildCommonParams());
        MethodBeat.o(1338);
    }

    public static void reportPolicyShown() {
        MethodBeat.i(1339);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9002, null, new Object[0], void.class);
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1339);
                return;
            }
        }
        PageTracker.showEvent("privacy", "privacy_policy", buildCommonParams());
        MethodBeat.o(1339);
    }

    public static void reportDoubleCheckCancel() {
        MethodBeat.i(1340);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9003, null, new Object[0], void.class);
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1340);
                return;
            }
        }
        PageTracker.clickEventWithInfo("privacy", "privacy_policy_double_check_cancel", buildCommonParams());
        MethodBeat.o(1340);
    }

    public static void reportDoubleCheckConfirm() {
        MethodBeat.i(1341);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9004, null, new Object[0], void.class);
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1341);
                return;
            }
        }
        PageTracker.clickEventWithInfo("privacy", "privacy_policy_double_check_confirm", buildCommonParams());
        MethodBeat.o(1341);
    }

    public static void reportDoubleCheckShown() {
        MethodBeat.i(1342);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 9005, null, new Object[0], void.class);
            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1342);
                return;
            }
        }
        PageTracker.showEvent("privacy", "privacy_policy_double_check", buildCommonParams());
        MethodBeat.o(1342);
    }

    private static HashMap<String, String> buildCommonParams() {
        MethodBeat.i(1343);
        // Starting from null lets the single check below also cover the case where no trampoline
        // is set.
        TrampolineResult invoke = null;
        if (sMethodTrampoline != null) {
            invoke = sMethodTrampoline.invoke(10, 9006, null, new Object[0], HashMap.class);
        }
        if (invoke != null && invoke.supported && !invoke.passThrough) {
            // The generic cast isn't checked at runtime; only the fact that the object is a
            // HashMap is checked.
            HashMap<String, String> map = (HashMap<String, String>) invoke.result;
            MethodBeat.o(1343);
            return map;
        }
        // The default path builds a new map on each call, so events don't share parameter maps.
        HashMap<String, String> params = new HashMap<>();
        // This is the only parameter; the value is whatever PrivacyStorage returns, passed on
        // unchanged.
        params.put("privacy_version", PrivacyStorage.getPrivacyVersion());
        MethodBeat.o(1343);
        return params;
    }
}
