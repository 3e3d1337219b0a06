/*
 * Carries one network state code, fixed at construction and read back through its getter.
 */
package com.norvarel.qukan.event;

/**
 * The network changed: 1 wifi, 2 none, 3 mobile.
 */
public class NetworkStateEvent {

    private final int networkState;

    public NetworkStateEvent(int networkState) {
        this.networkState = networkState;
    }

    public int getNetworkState() {
        return networkState;
    }
}
