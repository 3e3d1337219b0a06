/*
 * Describes one feed entry that is either a video or an ad, together with its media, ad data and
 * member, plus play state set on the client. getItemType decides the kind purely from whether
 * adModel is set, and isVideo builds on getItemType. Each method first offers the call to
 * sMethodTrampoline when one is installed, and returns that value if it handled the call without
 * pass-through; MethodBeat.i and MethodBeat.o bracket every return path.
 */
package com.norvarel.seafood.common.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class VideoContentModel implements Serializable {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AD = 1;

    public static MethodTrampoline sMethodTrampoline;

    @SerializedName("feed_id")
    public String id;
    @SerializedName("meta_data")
    public MediaModel mediaModel;
    @SerializedName("ad_data")
    public AdModel adModel;

    public boolean isPlay;
    public boolean isComplete;

    @SerializedName("member")
    public MemberModel member;

    public int relayCount;

    /**
     * Any non-null adModel makes the entry an ad even if mediaModel is also filled; for example,
     * JSON that carries ad_data yields TYPE_AD (1).
     */
    public int getItemType() {
        MethodBeat.i(687);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8299, this, new Object[0], int.class);
            if (result.handled && !result.passThrough) {
                int value = (Integer) result.returnValue;
                MethodBeat.o(687);
                return value;
            }
        }
        if (adModel != null) {
            MethodBeat.o(687);
            return TYPE_AD;
        } else {
            MethodBeat.o(687);
            return TYPE_VIDEO;
        }
    }

    public boolean isVideo() {
        MethodBeat.i(688);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8300, this, new Object[0], boolean.class);
            if (result.handled && !result.passThrough) {
                boolean value = (Boolean) result.returnValue;
                MethodBeat.o(688);
                return value;
            }
        }
        // Delegates to getItemType, so a trampoline answer there also decides what this returns.
        boolean isVideo = getItemType() == TYPE_VIDEO;
        MethodBeat.o(688);
        return isVideo;
    }
}
