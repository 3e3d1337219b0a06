package com.norvarel.platform.datatracker;

/**
 * The identity and environment that the app gives the tracker.
 */
public interface IDataTrackerProvider {
    String getVestName();

    boolean isDebugMode();

    long getGlobalTimestamp();

    String getMemberId();
}
