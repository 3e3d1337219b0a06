/*
 * Gson model for the reply to a timer report, giving the amount and time values, the next task to
 * run, and the same act_info and ext blocks the info response carries.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerReportModel implements Serializable {
    /**
     * Gson skips static fields by default, so this constant is never filled from or written to the
     * JSON.
     */
    public static final String CHALLENGE_DIALOG_BG_URL = "https://static-oss.cdn.example/seafood/challenge_bg.webp";
    private int amount;
    private int time;
    private TimerTaskBean next_task;
    @SerializedName("act_info")
    private ActInfoBean actInfo;

    @SerializedName("ext")
    private TimerConfigModel timerConfigModel;

    public int getAmount() {
        return amount;
    }

    public int getTime() {
        return time;
    }

    public TimerTaskBean getNextTask() {
        return next_task;
    }

    public ActInfoBean getActInfo() {
        return actInfo;
    }

    public TimerConfigModel getTimerConfigModel() {
        return timerConfigModel;
    }

}
