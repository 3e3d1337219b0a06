package com.norvarel.open.biz.login.ui.event;

/**
 * Closes the login screen.
 */
public class FinishEvent {
}
