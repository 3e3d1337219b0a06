/*
 * Receives the day value when TimerConfigTask sees isDouble equal to 1.
 */
package com.norvarel.seafood.common.start;

public interface DoubleRewardCallback {
    void onDoubleReward(int day);
}
