/*
 * Gson fills these fields from the login server's answer, mapping its snake_case keys through
 * SerializedName. The getters only read the fields. The WeChat profile arrives under wx_user as
 * the nested WechatUser.
 */
package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.biz.account.UserModel;

/**
 * What the login server answers to a WeChat authorisation code (Gson): the member it logged in
 * and the WeChat profile behind the code.
 */
public class WechatLoginInfo {

    /**
     * memberId and token sit beside user, which carries its own member_id and token.
     */
    @SerializedName("member_id")
    private String memberId;
    private String token;
    /**
     * LoginManager.loginWithWechat saves this user and logs in with its telephone.
     */
    private UserModel user;
    @SerializedName("wx_user")
    private WechatUser wechatUser;

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }

    public WechatUser getWechatUser() {
        return wechatUser;
    }

    /**
     * The WeChat profile.
     */
    public static class WechatUser {
        @SerializedName("openid")
        private String openId;
        private String nickname;
        @SerializedName("unionid")
        private String unionId;
        @SerializedName("headimgurl")
        private String headImgUrl;
        /**
         * Stays 0 when the key is missing; the values come from WeChat's profile as the server
         * passes them on.
         */
        private int sex;

        public String getOpenId() {
            return openId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getSex() {
            return sex;
        }
    }
}
