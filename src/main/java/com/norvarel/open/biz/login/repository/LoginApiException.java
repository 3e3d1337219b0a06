package com.norvarel.open.biz.login.repository;

/**
 * An error answer of the login server: its code and message.
 */
public class LoginApiException extends Exception {

    public int code;

    public LoginApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
