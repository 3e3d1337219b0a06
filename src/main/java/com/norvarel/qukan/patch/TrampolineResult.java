package com.norvarel.qukan.patch;

/**
 * What a MethodTrampoline answers for one call: whether the patch took the call, whether the original body still
 * runs, and the value returned in its place. The instrumented methods read these meanings under the names their
 * builds gave them, so each is set here under every one of those names.
 */
public class TrampolineResult {
    /** The patch took the call. */
    public final boolean handled, intercepted, hit, hasResult, supported, patched, invoked, isIntercept, isPatched, b;
    /** The original body runs all the same. */
    public final boolean callOriginal, callOrigin, proceed, passThrough, fallThrough, continueOriginal, failed,
            skipped, thrown, bypassed, isBypassed, superCalled, suppressed, fallback, isRunOrigin, invalid, d;
    /** The value returned in place of the body's. */
    public final Object result, value, returnValue, c;

    public TrampolineResult(boolean handled, boolean callOriginal, Object result) {
        this.handled = this.intercepted = this.invoked = this.hit = this.hasResult = this.supported = this.patched
                = this.isIntercept = this.isPatched = this.b = handled;
        this.callOriginal = this.callOrigin = this.proceed = this.passThrough = this.fallThrough
                = this.continueOriginal = this.failed = this.skipped = this.thrown = this.bypassed = this.isBypassed
                = this.superCalled = this.suppressed = this.fallback = this.isRunOrigin = this.invalid = this.d
                = callOriginal;
        this.result = this.value = this.returnValue = this.c = result;
    }
}
