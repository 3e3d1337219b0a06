/*
 * Describes one row of a personal list: an icon address, a title, a target link, a key and a
 * red-dot flag. It has no Gson annotations and gets its values through its constructor and
 * setters. Getters and fluent setters share one shape: open a MethodBeat trace with a per-method
 * id, and hand the call to the static sMethodTrampoline when one is set. They use the hook's
 * result if it is supported and not bypassed, and otherwise read or write the field; every exit
 * closes the trace.
 */
package com.norvarel.personal.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class PersonListModel implements Serializable {
    // Hot-patch hook; when set, it may supply a method's result instead of the body below
    public static MethodTrampoline sMethodTrampoline;
    //icon url
    private String iconUrl;
    //icon title
    private String iconTitle;
    //jump url
    private String jumpUrl;

    // 是否显示红点，默认为false
    public boolean isShowRedBot;
    //key (活动返回的数据key)
    public String key;


    /**
     * Takes key first, before the three display values, so the argument order differs from the
     * field order. isShowRedBot is not set here and starts as false, and this constructor makes no
     * trace or hook call.
     */
    public PersonListModel(String key, String iconUrl, String iconTitle, String jumpUrl) {
        this.iconUrl = iconUrl;
        this.iconTitle = iconTitle;
        this.jumpUrl = jumpUrl;
        this.key = key;
    }

    public String getIconUrl() {
        MethodBeat.i(437);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4232, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(437);
                return value;
            }
        }
        String iconUrl = this.iconUrl;
        MethodBeat.o(437);
        return iconUrl;
    }

    public PersonListModel setIconUrl(String iconUrl) {
        MethodBeat.i(438);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // The new value travels to the hook inside the argument array; when the hook handles
            // the call, its returned object is used as is and this.iconUrl is not assigned.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4233, this, new Object[]{iconUrl}, PersonListModel.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                PersonListModel value = (PersonListModel) trampolineResult.result;
                MethodBeat.o(438);
                return value;
            }
        }
        this.iconUrl = iconUrl;
        MethodBeat.o(438);
        // Returning this lets calls chain, for example new PersonListModel(k, u, t,
        // j).setIconTitle(x).setJumpUrl(y).
        return this;
    }

    public String getIconTitle() {
        MethodBeat.i(439);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4234, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(439);
                return value;
            }
        }
        String iconTitle = this.iconTitle;
        MethodBeat.o(439);
        return iconTitle;
    }

    public PersonListModel setIconTitle(String iconTitle) {
        MethodBeat.i(440);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // If the hook takes over, the title field keeps its old value and the caller continues
            // the chain on whatever object the hook returned.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4235, this, new Object[]{iconTitle}, PersonListModel.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                PersonListModel value = (PersonListModel) trampolineResult.result;
                MethodBeat.o(440);
                return value;
            }
        }
        this.iconTitle = iconTitle;
        MethodBeat.o(440);
        return this;
    }

    public String getJumpUrl() {
        MethodBeat.i(441);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4236, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(441);
                return value;
            }
        }
        String jumpUrl = this.jumpUrl;
        MethodBeat.o(441);
        return jumpUrl;
    }

    public PersonListModel setJumpUrl(String jumpUrl) {
        MethodBeat.i(442);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Declares PersonListModel.class as the expected type, and the result is cast to it
            // unchecked.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4237, this, new Object[]{jumpUrl}, PersonListModel.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                PersonListModel value = (PersonListModel) trampolineResult.result;
                MethodBeat.o(442);
                return value;
            }
        }
        this.jumpUrl = jumpUrl;
        MethodBeat.o(442);
        return this;
    }

    /**
     * key is also a public field, so code can read or write it directly without the hook or trace;
     * the class has no setter for it.
     */
    public String getKey() {
        MethodBeat.i(443);
        MethodTrampoline sMethodTrampoline = PersonListModel.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 4238, this, new Object[0], String.class);
            if (trampolineResult.supported && !trampolineResult.bypassed) {
                String value = (String) trampolineResult.result;
                MethodBeat.o(443);
                return value;
            }
        }
        // Returns null if the constructor was given a null key and nothing has assigned the public
        // field since.
        String key = this.key;
        MethodBeat.o(443);
        return key;
    }
}
