/*
 * Groups account data that Gson parses from one JSON response: a flag, a nested UserInfoBean, a
 * list of EntrancesBean and several strings. Every getter opens a MethodBeat trace with its own id
 * and lets the static sMethodTrampoline provide the result when that result is supported and not
 * bypassed. Otherwise it returns the stored field, closing the trace before each return. Nested
 * objects are handed back as the same references the model holds, not copies.
 */
package com.norvarel.personal.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes the UserInfoBean and the list it holds;
 * EntrancesBean implements Serializable.
 */
public class MemberInfoModel implements Serializable {
    // Hot-patch hook; when set, it may supply a method's result instead of the body below
    public static MethodTrampoline sMethodTrampoline;
    @SerializedName("has_feedback_message")
    private boolean hasFeedbackMessage;


    @SerializedName("user_info")
    private UserInfoBean userInfo;
    /**
     * Has no annotation, so Gson fills it from a JSON array named entrances, creating one
     * EntrancesBean per element; it stays null when the property is absent.
     */
    private List<EntrancesBean> entrances;
    /**
     * Kept as the raw string from read_duration_today; this model does no conversion to a number
     * or time unit.
     */
    @SerializedName("read_duration_today")
    private String readDurationToday;
    @SerializedName("invite_code")
    private String inviteCode;
    @SerializedName("invite_url")
    private String inviteUrl;
    @SerializedName("withdraw_url")
    private String withdrawUrl;

    public boolean isHasFeedbackMessage() {
        MethodBeat.i(430);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Declares boolean.class as the expected type; the cast below unboxes the returned
            // value.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4225, this, new Object[0], boolean.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                boolean value = (boolean) trampolineResult.result;
                MethodBeat.o(430);
                return value;
            }
        }
        boolean hasFeedbackMessage = this.hasFeedbackMessage;
        MethodBeat.o(430);
        return hasFeedbackMessage;
    }

    public UserInfoBean getUserInfo() {
        MethodBeat.i(431);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Passes UserInfoBean.class so the hook knows the expected type; the result is cast
            // without further checks.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4226, this, new Object[0], UserInfoBean.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                UserInfoBean value = (UserInfoBean) trampolineResult.result;
                MethodBeat.o(431);
                return value;
            }
        }
        // Returns the stored bean itself, so changes a caller makes to it are seen by every other
        // holder of this model.
        UserInfoBean userInfo = this.userInfo;
        MethodBeat.o(431);
        return userInfo;
    }

    public List<EntrancesBean> getEntrances() {
        MethodBeat.i(432);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Only the raw List class can describe the expected type, so the hook's result is cast
            // unchecked and its element types are not verified here.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4227, this, new Object[0], List.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                List value = (List) trampolineResult.result;
                MethodBeat.o(432);
                return value;
            }
        }
        // Returns the list the model holds, not a copy, so a caller that adds or removes entrances
        // changes this model.
        List<EntrancesBean> entrances = this.entrances;
        MethodBeat.o(432);
        return entrances;
    }

    public String getReadDurationToday() {
        MethodBeat.i(433);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4228, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(433);
                return value;
            }
        }
        String readDurationToday = this.readDurationToday;
        MethodBeat.o(433);
        return readDurationToday;
    }

    public String getInviteCode() {
        MethodBeat.i(434);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4229, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(434);
                return value;
            }
        }
        String inviteCode = this.inviteCode;
        MethodBeat.o(434);
        return inviteCode;
    }

    public String getInviteUrl() {
        MethodBeat.i(435);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4230, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(435);
                return value;
            }
        }
        String inviteUrl = this.inviteUrl;
        MethodBeat.o(435);
        return inviteUrl;
    }

    public String getWithdrawUrl() {
        MethodBeat.i(436);
        MethodTrampoline sMethodTrampoline = MemberInfoModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4231, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(436);
                return value;
            }
        }
        // Returns null when withdraw_url was missing from the parsed JSON.
        String withdrawUrl = this.withdrawUrl;
        MethodBeat.o(436);
        return withdrawUrl;
    }
}
