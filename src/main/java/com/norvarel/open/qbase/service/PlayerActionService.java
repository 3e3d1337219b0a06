package com.norvarel.open.qbase.service;

/**
 * Handles an action a player asks the app for (a listener's onPlayerAction).
 */
public interface PlayerActionService {
    void handle();
}
