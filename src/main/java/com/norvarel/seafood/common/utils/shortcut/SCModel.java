/*
 * Describes a shortcut as a Serializable model: its target URI, an id, an icon given as a bitmap,
 * resource id, URL or ShortcutInfo, a label, a click intent and a report event name, with Gson
 * keys taken from SerializedName. Only the report event is private. Its getter substitutes a
 * default, and its setter returns the model for chaining. Both first offer the call to the static
 * sMethodTrampoline, whose handled, non-pass-through result is returned instead.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class SCModel implements Serializable {
    public static MethodTrampoline sMethodTrampoline;
    @SerializedName("short_cut_uri")
    public String uri;
    /**
     * Starts as "-1" until a caller assigns an id. It has no SerializedName, so Gson uses the
     * field name as its key.
     */
    public String shortCutId = "-1";

    @SerializedName("short_cut_report_event")
    private String shortCutReportEvent;
    @SerializedName("short_cut_icon_bitmap")
    public Bitmap iconBitmap;
    @SerializedName("short_cut_icon_resId")
    public int iconResId;
    @SerializedName("short_cut_short_cutInfo")
    public ShortcutInfo shortcutInfo;
    @SerializedName("short_cut_icon_url")
    public String iconUrl;
    @SerializedName("short_cut_icon_label")
    public String label;
    @SerializedName("short_cut_click_intent")
    public Intent clickIntent;

    public String getShortCutReportEvent() {
        MethodBeat.i(1007);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8705, this, new Object[0], String.class);
            if (patch.handled && !patch.passThrough) {
                String invoke = (String) patch.value;
                MethodBeat.o(1007);
                return invoke;
            }
        }
        // Null and empty both count as unset. The default is written back to the field, so later
        // reads and serialization also see "default_shortcut".
        if (TextUtils.isEmpty(shortCutReportEvent)) {
            shortCutReportEvent = "default_shortcut";
        }
        String str = shortCutReportEvent;
        MethodBeat.o(1007);
        return str;
    }

    public SCModel setShortCutReportEvent(String shortCutReportEvent) {
        MethodBeat.i(1008);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8706, this, new Object[]{shortCutReportEvent}, SCModel.class);
            if (patch.handled && !patch.passThrough) {
                SCModel invoke = (SCModel) patch.value;
                MethodBeat.o(1008);
                return invoke;
            }
        }
        // Stores the value as given, even null or empty; the getter later turns either into the
        // default.
        this.shortCutReportEvent = shortCutReportEvent;
        MethodBeat.o(1008);
        // Returning this allows chained setup. A handled trampoline call returns its own value and
        // skips the assignment above.
        return this;
    }

}
