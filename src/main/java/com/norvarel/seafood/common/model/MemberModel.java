/*
 * Holds a member's profile as parsed from JSON: a numeric id, a nickname, an avatar string and an
 * integer sex value.
 */
package com.norvarel.seafood.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberModel implements Serializable {

    @SerializedName("member_id")
    public long memberId;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sex")
    public int sex;


}
