package com.norvarel.qukan.core;

import com.norvarel.qukan.time.TimeManager;

/**
 * Entry to the app core's shared parts; qukCore is the server clock that each API answer sets.
 */
public class QukanUtils {
    public static TimeManager qukCore() {
        return TimeManager.getInstance();
    }
}
