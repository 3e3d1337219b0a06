/*
 * Gson fields for the double-reward timer: register_days defaults to 1 and is_double to 0 when
 * absent.
 */
package com.norvarel.seafood.common.start.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerDoubleRewardModel implements Serializable {
    @SerializedName("register_days")
    public int day = 1;

    @SerializedName("is_double")
    public int isDouble;

    public String tips;
}
