/*
 * Holds install switches that cannot change after construction, built through the nested Builder.
 * Constructing a config also sets the global PatchLog level, so creating any config changes
 * logging for all later calls. Getters and builder setters share the package's trampoline pattern:
 * a non-null static trampoline that handles a call without asking to proceed supplies the result
 * in place of the field.
 */
package com.norvarel.qukan.patch;

public class PatchConfig {
    public static MethodTrampoline sMethodTrampoline;
    private final boolean verbose;
    private final boolean checkMd5;
    private final boolean forceInstall;
    private final boolean deleteOld;
    private final boolean fullInstall;
    private final boolean rollbackOnFail;

    /**
     * forceInstall comes second and checkMd5 third, which differs from the field order, so
     * positional callers must follow this signature as build does.
     */
    public PatchConfig(boolean verbose, boolean forceInstall, boolean checkMd5, boolean deleteOld, boolean rollbackOnFail) {
        this.verbose = verbose;
        this.forceInstall = forceInstall;
        this.checkMd5 = checkMd5;
        this.deleteOld = deleteOld;
        // fullInstall is set to true whatever the caller passes.
        this.fullInstall = true;
        this.rollbackOnFail = rollbackOnFail;
        // Level 3 lets PatchLog.debug through; level 4 drops debug but keeps info, warn and error.
        if (this.verbose) {
            PatchLog.logLevel = 3;
        } else {
            PatchLog.logLevel = 4;
        }

    }

    public boolean isCheckMd5() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6617, this, new Object[0], boolean.class);
            if (outcome.handled && !outcome.proceed) {
                // A handled result is cast and unboxed to boolean, so a null result here would
                // throw NullPointerException.
                return (Boolean) outcome.result;
            }
        }
        return this.checkMd5;
    }

    public boolean isDeleteOld() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6618, this, new Object[0], boolean.class);
            if (outcome.handled && !outcome.proceed) {
                return (Boolean) outcome.result;
            }
        }
        return this.deleteOld;
    }

    public boolean isRollbackOnFail() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6619, this, new Object[0], boolean.class);
            if (outcome.handled && !outcome.proceed) {
                return (Boolean) outcome.result;
            }
        }
        return this.rollbackOnFail;
    }

    /**
     * Collects flags through chainable setters that return this unless the trampoline substitutes
     * a result; flags that are never set keep Java's default false.
     */
    public static class Builder {
        public static MethodTrampoline sMethodTrampoline;
        private boolean verbose;
        private boolean forceInstall;
        private boolean checkMd5;
        private boolean deleteOld;
        private boolean rollbackOnFail;

        public Builder() {
        }

        public Builder setVerbose(boolean verbose) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                // The flag is boxed into the argument array so the trampoline sees the value being
                // set.
                TrampolineResult outcome = trampoline.invoke(1, 6621, this, new Object[]{verbose}, Builder.class);
                if (outcome.handled && !outcome.proceed) {
                    return (Builder) outcome.result;
                }
            }
            this.verbose = verbose;
            return this;
        }

        public Builder setForceInstall(boolean forceInstall) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult outcome = trampoline.invoke(1, 6622, this, new Object[]{forceInstall}, Builder.class);
                if (outcome.handled && !outcome.proceed) {
                    return (Builder) outcome.result;
                }
            }
            this.forceInstall = forceInstall;
            return this;
        }

        public Builder setCheckMd5(boolean checkMd5) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult outcome = trampoline.invoke(1, 6623, this, new Object[]{checkMd5}, Builder.class);
                if (outcome.handled && !outcome.proceed) {
                    return (Builder) outcome.result;
                }
            }
            this.checkMd5 = checkMd5;
            return this;
        }

        public Builder setDeleteOld(boolean deleteOld) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult outcome = trampoline.invoke(1, 6624, this, new Object[]{deleteOld}, Builder.class);
                if (outcome.handled && !outcome.proceed) {
                    return (Builder) outcome.result;
                }
            }
            this.deleteOld = deleteOld;
            return this;
        }

        public PatchConfig build() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult outcome = trampoline.invoke(1, 6626, this, new Object[0], PatchConfig.class);
                if (outcome.handled && !outcome.proceed) {
                    return (PatchConfig) outcome.result;
                }
            }
            // Creates a new config on every call, so repeated builds from one builder give
            // separate instances and each one resets PatchLog.logLevel.
            return new PatchConfig(this.verbose, this.forceInstall, this.checkMd5, this.deleteOld, this.rollbackOnFail);
        }
    }
}
