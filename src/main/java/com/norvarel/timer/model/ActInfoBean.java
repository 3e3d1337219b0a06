/*
 * Gson model for the act_info block that appears in the timer info, status and report responses,
 * holding the task id, type, tip text, coin count, jump URL and how long the tip stays shown.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActInfoBean implements Serializable {
    private String task_id;
    private String task_act_type;
    private String task_tips;
    private int task_coins;

    @SerializedName("task_jump_url")
    private String activityUrl;

    @SerializedName("task_tips_alive_time")
    private int tipsShowTime;

    public String getTaskId() {
        return task_id;
    }

    public String getTaskActType() {
        return task_act_type;
    }

    public String getTaskTips() {
        return task_tips;
    }

    public int getTaskCoins() {
        return task_coins;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getTipsShowTime() {
        // Falls back to 5 when the server sent no positive value
        if (tipsShowTime <= 0) {
            // The default is written back into the field, so a received 0 or -3 becomes 5 and
            // later calls skip this branch.
            tipsShowTime = 5;
        }
        return tipsShowTime;
    }
}
