/*
 * Parcelable push message with title, desc, id and extra fields, which Gson maps from JSON keys of
 * the same names through @SerializedName. The title and desc getters fill each other in when one
 * is empty, and isEmpty calls a message empty when it has no id or has neither text. writeToParcel
 * and the Parcel constructor use the same field order, and CREATOR rebuilds instances from a
 * Parcel using its own separate hook field.
 */
package com.norvarel.open.qbase.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class PushMessageModel implements Parcelable {
    public static MethodTrampoline sMethodTrampoline;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("id")
    private String id;

    @SerializedName("extra")
    private String extra;

    public String getTitle() {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3490, this, new Object[0], String.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }
        // An empty title is overwritten with desc, and the change is kept: for example, title null
        // and desc "Hi" means this call, later calls and writeToParcel all see "Hi".
        if (TextUtils.isEmpty(title)) {
            title = desc;
        }
        return title;
    }

    public String getDesc() {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3492, this, new Object[0], String.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }
        // Works like getTitle in the other direction: an empty desc takes the title value and
        // keeps it.
        if (TextUtils.isEmpty(desc)) {
            desc = title;
        }
        return desc;
    }


    public String getExtra() {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3496, this, new Object[0], String.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }
        return extra;
    }

    /**
     * Reads the fields directly, so the result does not depend on whether the getters have filled
     * them in. For example, id "7", title null and desc "x" is not empty, while a null id is empty
     * whatever the texts say.
     */
    public boolean isEmpty() {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3498, this, new Object[0], boolean.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (Boolean) patchResult.result;
            }
        }
        if (TextUtils.isEmpty(id)) {
            return true;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3499, this, new Object[0], int.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (Integer) patchResult.result;
            }
        }
        // No special objects such as file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrampoline trampoline = PushMessageModel.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 3500, this, new Object[]{dest, new Integer(flags)},
                    void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }
        // This write order must match the reads in the Parcel constructor; changing one without
        // the other swaps field values.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.id);
        dest.writeString(this.extra);
    }

    public PushMessageModel() {
    }

    /**
     * Reads the fields in the same title, desc, id, extra order that writeToParcel writes them.
     */
    protected PushMessageModel(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.id = in.readString();
        this.extra = in.readString();
    }

    public static final Creator<PushMessageModel> CREATOR = new Creator<PushMessageModel>() {
        // The CREATOR's own hook; PushMessageModel.sMethodTrampoline does not cover these two
        // methods.
        public static MethodTrampoline sMethodTrampoline;

        @Override
        public PushMessageModel createFromParcel(Parcel source) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult patchResult = trampoline.invoke(1, 3501, this, new Object[]{source},
                        PushMessageModel.class);
                if (patchResult.intercepted && !patchResult.passThrough) {
                    return (PushMessageModel) patchResult.result;
                }
            }
            return new PushMessageModel(source);
        }

        @Override
        public PushMessageModel[] newArray(int size) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult patchResult = trampoline.invoke(1, 3502, this, new Object[]{new Integer(size)},
                        PushMessageModel[].class);
                if (patchResult.intercepted && !patchResult.passThrough) {
                    return (PushMessageModel[]) patchResult.result;
                }
            }
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            return new PushMessageModel[size];
        }
    };
}
