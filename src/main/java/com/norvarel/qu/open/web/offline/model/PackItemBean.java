/*
 * Gson-mapped pair of a pack path and an md5 value, whose equality and hash depend on the path
 * alone. Both overridden methods first offer the call to the static trampoline, and its result
 * replaces the body only when it is marked handled and not callOriginal.
 */
package com.norvarel.qu.open.web.offline.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PackItemBean {
    public static MethodTrampoline sMethodTrampoline;
    @SerializedName("path")
    public String packPath;
    @SerializedName("md5")
    public String md5;

    @Override
    public boolean equals(Object obj) {
        MethodTrampoline trampoline = PackItemBean.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(1, 5552, this, new Object[] { obj }, Boolean.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return ((Boolean)localTrampolineResult.result).booleanValue();
            }
        }
        if ((obj instanceof PackItemBean)) {
            PackItemBean other = (PackItemBean) obj;
            // Two beans match only when both paths are non-null and equal, so md5 is ignored and a
            // bean whose path is null equals no bean.
            return (other.packPath != null && packPath != null) && other.packPath.equals(packPath);
        }
        // Non-bean or null arguments fall back to Object identity, which cannot match here, so the
        // result is false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        MethodTrampoline trampoline = PackItemBean.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(1, 5553, this, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return ((Integer)localTrampolineResult.result).intValue();
            }
        }
        int i = 0;
        if (packPath != null) {
            i = packPath.hashCode();
        }
        // Uses the path just like equals, so equal beans share a hash; a null path gives 0 + 31 =
        // 31.
        return i + 31;
    }
}
