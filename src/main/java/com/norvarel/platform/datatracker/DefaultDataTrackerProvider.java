package com.norvarel.platform.datatracker;

/**
 * Used when the app registers no IDataTrackerProvider: no vest, release env, the device clock, no member.
 */
public class DefaultDataTrackerProvider implements IDataTrackerProvider {
    @Override
    public String getVestName() {
        return "";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public long getGlobalTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getMemberId() {
        return "";
    }
}
