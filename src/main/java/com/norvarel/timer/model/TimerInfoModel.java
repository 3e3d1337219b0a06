/*
 * Gson model for the timer info response, carrying the current task, the act_info activity details
 * and the ext config that holds the click URL.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerInfoModel implements Serializable {
    private String content_id;
    private TimerTaskBean task;

    @SerializedName("act_info")
    private ActInfoBean actInfo;

    @SerializedName("ext")
    private TimerConfigModel timerConfigModel;

    public TimerTaskBean getTask() {
        return task;
    }

    public TimerConfigModel getTimerConfigModel() {
        return timerConfigModel;
    }

    public ActInfoBean getActInfo() {
        return actInfo;
    }
}
