/*
 * Holds the user's profile and binding flags as plain getters and setters that Gson fills from the
 * login server's keys. The strings start empty, so a key the answer leaves out reads as "" rather
 * than null. The binding flags stay ints as the server sends them, and the two boolean getters
 * convert them.
 */
package com.norvarel.open.biz.account;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the login server returns it and UserSession stores it (Gson).
 */
public class UserModel {

    /**
     * The logged-out user: every field empty.
     */
    public static final UserModel EMPTY = new UserModel();

    /**
     * Gson maps member_id here; an explicit JSON null would still set null over the empty default.
     */
    @SerializedName("member_id")
    private String userId = "";
    private String token = "";
    private String nickname = "";
    private String avatar = "";
    private String telephone = "";
    @SerializedName("wx_nickname")
    private String wechatNickname = "";
    /**
     * Kept as the server's int; isBindWechat converts it to a boolean.
     */
    @SerializedName("bind_wx")
    private int bindWechat;
    @SerializedName("bind_tel")
    private int bindTel;
    /**
     * Stays 0 when the answer carries no type, and getType then returns 0.
     */
    private int type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    /**
     * Only exactly 1 counts as bound: 0, 2 or any other value reads false, and the same holds for
     * isBindTel.
     */
    public boolean isBindWechat() {
        return bindWechat == 1;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isBindTel() {
        return bindTel == 1;
    }

    public void setBindTel(int bindTel) {
        this.bindTel = bindTel;
    }

    /**
     * How the user logged in last: 1 phone, others as the server sends them.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // token, avatar and the WeChat nickname are left out of this string.
        return "UserModel{userId=" + userId + ", nickname=" + nickname + ", telephone=" + telephone
                + ", bindWechat=" + bindWechat + ", bindTel=" + bindTel + ", type=" + type + "}";
    }
}
