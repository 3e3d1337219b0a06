package com.norvarel.qukan.time;

/**
 * The server's clock: each API answer sets the server time, and the current time runs on from it
 * with the device clock.
 */
public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    private volatile long offset;

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server time of an answer, in ms.
     */
    public void setCurrentTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    /**
     * The current server time in ms; the device time until a server time is known.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
