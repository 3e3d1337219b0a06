/*
 * Field-only holder types grouped under ApiResponse carry the results returned to callers. Every
 * holder except CoordInfo and ErrorInfo itself has an errorInfo field, so a failure can be
 * reported in any result without a separate type. Some holders nest others: PositionInfo holds a
 * CoordInfo, and QAppOAuthData holds a Data. None of the types has methods, so filling and reading
 * the fields is left entirely to their users.
 */
package com.norvarel.qu.open.api.model;

import org.json.JSONObject;

public class ApiResponse {
    /**
     * The coordinates are kept in a separate CoordInfo, which may be null. The timestamp is a
     * plain long beside them.
     */
    public static class PositionInfo {
        public ErrorInfo errorInfo;
        public long timestamp;
        public CoordInfo coordInfo;
    }

    /**
     * Every value here is a String rather than a number, and this holder has no errorInfo of its
     * own. Errors for a position go on the enclosing PositionInfo.
     */
    public static class CoordInfo {
        public String lat;
        public String lon;
        public String accuracy;
        public String altitudeAccuracy;
        public String speed;
    }

    public static class SystemInfo {
        public String model;
        public String brand;
        public String os;
        public String osVersion;
        public int width;
        public int height;
        public float density;
        public String deviceCode;
        public String dtu;
        public ErrorInfo errorInfo;
    }

    public static class AppInfo {
        public String id;
        public String packageId;
        public String network;
        public String versionCode;
        public String versionName;
        public String lon;
        public String lat;
        public String countSensor;
        public ErrorInfo errorInfo;
    }

    public static class UserInfo {
        public String memberId;
        public String token;
        public String mobile;
        public String avatar;
        public String nickname;
        public String tuid;
        public String tk;
        public ErrorInfo errorInfo;
    }

    public static class LoginInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class BindPhoneInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class WxInfo {
        public String sex;
        public String nickName;
        public String openId;
        public String unionId;
        public String headImgUrl;
        public String wxAppId;
        public ErrorInfo errorInfo;
    }

    /**
     * OAuthData, AppBuTokenData and QAppOAuthData each carry two error channels: the
     * errcode/errmsg pair and the errorInfo object. Readers have to check both.
     */
    public static class OAuthData {
        public String token;
        public String appId;
        public int errcode;
        public String errmsg;
        public ErrorInfo errorInfo;
    }


    public static class AppBuTokenData {
        public int errcode;
        public String errmsg;
        public String appName;
        public String appId;
        public String nativeId;
        public String token;
        public ErrorInfo errorInfo;
    }

    public static class QAppOAuthData {
        public String token;
        public String appId;
        public int errcode;
        public String errmsg;

        public ErrorInfo errorInfo;

        /**
         * Data is an inner class, not a static one, so an instance can only be created through an
         * existing QAppOAuthData, as in outer.new Data(). Its expires_in is an int.
         */
        public class Data {
            public String access_token;
            public String refresh_token;
            public String open_id;
            public String union_id;
            public int expires_in;
        }

        public Data data;
    }

    public static class AppExitInfo {
        public int exists;
        public ErrorInfo errorInfo;
    }


    public static class ShareInfo {
        public int code;
        public int type;
        public JSONObject object;
        public ErrorInfo errorInfo;
    }

    public static class StorageData {
        public String data;
        public ErrorInfo errorInfo;
    }

    public static class ClipboardData {
        public String data;
        public ErrorInfo errorInfo;
    }


    public static class OpenNativePageInfo {
        public int code;
        public ErrorInfo errorInfo;
    }

    public static class QEncryptData {
        public String encrypt;
        public ErrorInfo errorInfo;
    }

    /**
     * Error values shared by nearly every result holder in this file.
     */
    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }

    public static class StepCounterData {
        public String countSensor;
        public int recordStepCount;
        public int todayStepCount;
        public ErrorInfo errorInfo;
    }
}
