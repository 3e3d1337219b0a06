package com.norvarel.open.biz.login.callback;

/**
 * A login that failed on the device, before or outside the server.
 */
public class LoginErrorException extends Exception {

    /** WeChat is not installed. */
    public static final int WECHAT_NOT_INSTALLED = 1002;
    /** The user cancelled. */
    public static final int CANCELLED = 1004;
    /** The user denied the WeChat authorisation. */
    public static final int AUTH_DENIED = 1005;
    /** The device gives no phone number for a one-key login. */
    public static final int NO_PHONE_NUMBER = 1006;

    public int errorCode;

    public LoginErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
