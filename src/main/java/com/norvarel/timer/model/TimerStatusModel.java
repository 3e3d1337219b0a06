/*
 * Gson model for the timer status response, which carries only the act_info activity block.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerStatusModel implements Serializable {
    @SerializedName("act_info")
    private ActInfoBean actInfo;

    public ActInfoBean getActInfo() {
        return actInfo;
    }
}
