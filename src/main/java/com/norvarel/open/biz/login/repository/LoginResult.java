package com.norvarel.open.biz.login.repository;

/**
 * Answer envelope of the login server: code 0 carries data, any other code a message.
 */
public class LoginResult<T> {

    public int code;

    public String message;

    public T data;
}
