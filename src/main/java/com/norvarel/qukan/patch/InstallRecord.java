/*
 * Pairs a patch descriptor with the resolver and multi-dex installer used for it, and holds four
 * timing fields that PatchReportCollector reads and adds in pairs. Each accessor first offers the
 * call to the shared static trampoline. If no trampoline is set, or the trampoline leaves the call
 * unhandled or asks it to proceed, the accessor falls back to its own body, which reads from the
 * descriptor.
 */
package com.norvarel.qukan.patch;

import com.norvarel.qukan.patch.install.multidex.MultiDexInstaller;
import com.norvarel.qukan.patch.patchresolver.PatchResolver;

public class InstallRecord {
    /**
     * When null, every method here runs its own body; when set, each call is first passed to it
     * with this instance and an empty argument array.
     */
    public static MethodTrampoline sMethodTrampoline;
    final PatchDescriptor descriptor;
    final PatchResolver resolver;
    final MultiDexInstaller multiDexInstaller;
    /**
     * -1 marks a cost not yet measured; reports sum these pairwise, so two unset costs show up as
     * -2.
     */
    long resolveCost = -1L;
    long installCost = -1L;
    long resolveCostPure = -1L;
    long installCostPure = -1L;

    InstallRecord(PatchDescriptor descriptor, PatchResolver resolver, MultiDexInstaller multiDexInstaller) {
        this.descriptor = descriptor;
        this.resolver = resolver;
        this.multiDexInstaller = multiDexInstaller;
    }

    public int getType() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6591, this, new Object[0], int.class);
            if (outcome.handled && !outcome.proceed) {
                return (Integer) outcome.result;
            }
        }
        // Delegates to the descriptor's getType, which can itself be answered by PatchDescriptor's
        // trampoline.
        return this.descriptor.getType();
    }

    public String getName() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6592, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.descriptor.getName();
    }

    public String getVersion() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6593, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        return this.descriptor.getVersion();
    }

    @Override
    public String toString() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult outcome = trampoline.invoke(1, 6595, this, new Object[0], String.class);
            if (outcome.handled && !outcome.proceed) {
                return (String) outcome.result;
            }
        }
        // Goes through getName and getVersion, so either part may come from the trampoline; e.g.
        // name "fix" and version "2" give "fix:2".
        return this.getName() + ":" + this.getVersion();
    }
}
