/*
 * Gson holder for the ext object of timer responses, exposing its coin_log_url value as the timer
 * click URL.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerConfigModel implements Serializable {
    @SerializedName("coin_log_url")
    private String timerClickUrl;

    public String getTimerClickUrl() {
        return timerClickUrl;
    }
}
