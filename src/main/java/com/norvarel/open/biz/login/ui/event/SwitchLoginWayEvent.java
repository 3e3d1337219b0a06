package com.norvarel.open.biz.login.ui.event;

/**
 * Switches the login screen to the page at position.
 */
public class SwitchLoginWayEvent {

    public int position;

    public SwitchLoginWayEvent(int position) {
        this.position = position;
    }
}
