package com.norvarel.open.qbase.session;

/**
 * EventBus event for a login state change: type 1 login, 2 logout.
 */
public class LoginEvent {
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
