/*
 * Gson-mapped start-up payload holding the "refund" object, an h5_url_version string and a "box"
 * popup. The popup is private and can be read only through getPopupModel.
 */
package com.norvarel.seafood.common.start.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class ColdStartModel implements Serializable {
    public static MethodTrampoline sMethodTrampoline;

    @SerializedName("refund")
    public UserBackModel userBackModel;

    /**
     * Starts as an empty string, so it stays non-null when the JSON has no h5_url_version key.
     */
    @SerializedName("h5_url_version")
    public String h5UrlVersion = "";

    @SerializedName("box")
    private PopupModel popupModel;

    /**
     * Returns the "box" popup, which is null if the key was absent. If sMethodTrampoline is set
     * and reports the call handled without proceeding, its result is returned instead.
     */
    public PopupModel getPopupModel() {
        MethodBeat.i(804);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8427, this, new Object[0], PopupModel.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                PopupModel result = (PopupModel) trampolineResult.result;
                MethodBeat.o(804);
                return result;
            }
        }
        PopupModel popupModel = this.popupModel;
        MethodBeat.o(804);
        return popupModel;
    }
}
