package com.norvarel.open.biz.login.ui.event;

/**
 * Posted for each error answer of the login server.
 */
public class LoginErrorEvent {

    public int code;
}
