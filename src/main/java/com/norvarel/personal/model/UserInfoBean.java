/*
 * Holds one user's profile values as plain fields in a Serializable bean: creation and login
 * times, mobile and telephone numbers, nickname and avatar, each with an audit copy and an int
 * audit status. Every getter and setter first reads the shared static sMethodTrampoline. When that
 * hook is set and its invoke call reports the call handled without asking for the original, the
 * method returns that outcome and never touches the field. Otherwise the getter returns the field
 * or the setter assigns it. Each method calls MethodBeat.i on entry and MethodBeat.o with the same
 * number on every exit path, so the two calls stay paired.
 */
package com.norvarel.personal.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    /**
     * Shared hook slot for all instances; while it is null, every accessor goes straight to its
     * field. Being static, it is not part of a bean's serialized state.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Creation and login times are kept as the raw strings given to the setters; nothing here
     * parses them or checks their format.
     */
    private String created_at;
    private String loginTime;
    private String mobile;
    private String nickname;
    /**
     * Audit statuses are plain ints with no range check. An unset status reads as 0, the Java
     * default, while unset string fields read as null.
     */
    private int nicknameAuditStatus;
    private String auditAvatar;
    private String auditNickname;
    private String avatar;
    private int avatarAuditStatus;
    private String telephone;

    /**
     * Returns the audit avatar string. When the hook handles the call, its result is cast to
     * String, so it must be a String or null or the cast throws ClassCastException.
     */
    public String getAuditAvatar() {
        MethodBeat.i(444);
        // The static is copied into a local once, so the null check and the invoke call below use
        // the same reference even if the static is reassigned in between.
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // Passes the constant 1, an id unique among the accessors shown, this bean, an empty
            // argument array because getters take none, and the expected return type.
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4239, this, new Object[0], String.class);
            // Both flags must agree: a result that is handled but has callOriginal set still falls
            // through to reading the field.
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(444);
                return value;
            }
        }
        String auditAvatar = this.auditAvatar;
        MethodBeat.o(444);
        return auditAvatar;
    }

    /**
     * Stores the audit avatar as given, null included. If the hook handles the call, the
     * assignment is skipped and the field keeps its old value.
     */
    public void setAuditAvatar(String auditAvatar) {
        MethodBeat.i(445);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // The new value reaches the hook as the single element of the argument array, with
            // void.class as the return type.
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4240, this, new Object[]{auditAvatar}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(445);
                return;
            }
        }
        this.auditAvatar = auditAvatar;
        MethodBeat.o(445);
    }

    /**
     * Mirrors getAuditAvatar for the audit nickname, with its own hook id and MethodBeat number.
     */
    public String getAuditNickname() {
        MethodBeat.i(446);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4241, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(446);
                return value;
            }
        }
        String auditNickname = this.auditNickname;
        MethodBeat.o(446);
        return auditNickname;
    }

    /**
     * Assigns the audit nickname unless the hook takes over the call, in which case the old value
     * stays.
     */
    public void setAuditNickname(String auditNickname) {
        MethodBeat.i(447);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4242, this, new Object[]{auditNickname}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(447);
                return;
            }
        }
        this.auditNickname = auditNickname;
        MethodBeat.o(447);
    }

    /**
     * Returns the avatar field, or the hook's String result when the hook handles the call.
     */
    public String getAvatar() {
        MethodBeat.i(448);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4243, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(448);
                return value;
            }
        }
        String avatar = this.avatar;
        MethodBeat.o(448);
        return avatar;
    }

    /**
     * Sets the avatar; a null argument is stored as null, since nothing here validates input.
     */
    public void setAvatar(String avatar) {
        MethodBeat.i(449);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4244, this, new Object[]{avatar}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(449);
                return;
            }
        }
        this.avatar = avatar;
        MethodBeat.o(449);
    }

    /**
     * Returns the avatar audit status. A handled hook result is cast to Integer and unboxed, so it
     * must be a non-null Integer or the unboxing throws NullPointerException.
     */
    public int getAvatarAuditStatus() {
        MethodBeat.i(450);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4245, this, new Object[0], int.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = (Integer) patchResult.result;
                MethodBeat.o(450);
                return intValue;
            }
        }
        int avatarAuditStatus = this.avatarAuditStatus;
        MethodBeat.o(450);
        return avatarAuditStatus;
    }

    /**
     * Sets the avatar audit status; any int is accepted, negatives included.
     */
    public void setAvatarAuditStatus(int avatarAuditStatus) {
        MethodBeat.i(451);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // The int is boxed into an Integer because the hook takes its arguments as an Object
            // array.
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4246, this, new Object[]{new Integer(avatarAuditStatus)}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(451);
                return;
            }
        }
        this.avatarAuditStatus = avatarAuditStatus;
        MethodBeat.o(451);
    }

    /**
     * Returns the creation-time string exactly as stored, or the hook's String result.
     */
    public String getCreated_at() {
        MethodBeat.i(452);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4247, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(452);
                return value;
            }
        }
        String created_at = this.created_at;
        MethodBeat.o(452);
        return created_at;
    }

    /**
     * Stores the creation-time string without parsing it, unless the hook handles the call.
     */
    public void setCreated_at(String created_at) {
        MethodBeat.i(453);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4248, this, new Object[]{created_at}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(453);
                return;
            }
        }
        this.created_at = created_at;
        MethodBeat.o(453);
    }

    /**
     * Returns the login-time string, following the same hook-then-field path as the other getters.
     */
    public String getLoginTime() {
        MethodBeat.i(454);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4249, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(454);
                return value;
            }
        }
        String loginTime = this.loginTime;
        MethodBeat.o(454);
        return loginTime;
    }

    /**
     * Stores the login-time string; a handled hook call leaves the previous value in place.
     */
    public void setLoginTime(String loginTime) {
        MethodBeat.i(455);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4250, this, new Object[]{loginTime}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(455);
                return;
            }
        }
        this.loginTime = loginTime;
        MethodBeat.o(455);
    }

    /**
     * Returns the mobile number string as stored, or the hook's result when it handles the call.
     */
    public String getMobile() {
        MethodBeat.i(456);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4251, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(456);
                return value;
            }
        }
        String mobile = this.mobile;
        MethodBeat.o(456);
        return mobile;
    }

    /**
     * Stores the mobile number string with no format check.
     */
    public void setMobile(String mobile) {
        MethodBeat.i(457);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4252, this, new Object[]{mobile}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(457);
                return;
            }
        }
        this.mobile = mobile;
        MethodBeat.o(457);
    }

    /**
     * Returns the nickname; the separate auditNickname field is not consulted here.
     */
    public String getNickname() {
        MethodBeat.i(458);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4253, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(458);
                return value;
            }
        }
        String nickname = this.nickname;
        MethodBeat.o(458);
        return nickname;
    }

    /**
     * Sets the nickname only; auditNickname and nicknameAuditStatus keep their values.
     */
    public void setNickname(String nickname) {
        MethodBeat.i(459);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4254, this, new Object[]{nickname}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(459);
                return;
            }
        }
        this.nickname = nickname;
        MethodBeat.o(459);
    }

    /**
     * Returns the nickname audit status. As with getAvatarAuditStatus, a handled hook result must
     * unbox to an int.
     */
    public int getNicknameAuditStatus() {
        MethodBeat.i(460);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4255, this, new Object[0], int.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = (Integer) patchResult.result;
                MethodBeat.o(460);
                return intValue;
            }
        }
        int nicknameAuditStatus = this.nicknameAuditStatus;
        MethodBeat.o(460);
        return nicknameAuditStatus;
    }

    /**
     * Sets the nickname audit status, boxing the int for the hook's argument array before any
     * assignment.
     */
    public void setNicknameAuditStatus(int nicknameAuditStatus) {
        MethodBeat.i(461);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4256, this, new Object[]{new Integer(nicknameAuditStatus)}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(461);
                return;
            }
        }
        this.nicknameAuditStatus = nicknameAuditStatus;
        MethodBeat.o(461);
    }

    /**
     * Returns the telephone string, which is kept apart from the mobile field.
     */
    public String getTelephone() {
        MethodBeat.i(462);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4257, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(462);
                return value;
            }
        }
        String telephone = this.telephone;
        MethodBeat.o(462);
        return telephone;
    }

    /**
     * Stores the telephone string. The early return on a handled hook call still calls
     * MethodBeat.o, so the entry and exit calls stay paired.
     */
    public void setTelephone(String telephone) {
        MethodBeat.i(463);
        MethodTrampoline sMethodTrampoline = UserInfoBean.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4258, this, new Object[]{telephone}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(463);
                return;
            }
        }
        this.telephone = telephone;
        MethodBeat.o(463);
    }
}
