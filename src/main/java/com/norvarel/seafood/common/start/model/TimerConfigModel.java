/*
 * Gson holder whose only field maps the "double_reward" object to TimerDoubleRewardModel.
 */
package com.norvarel.seafood.common.start.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerConfigModel implements Serializable {
    @SerializedName("double_reward")
    public TimerDoubleRewardModel timerDoubleRewardModel;
}
