/*
 * Holds reward values that Gson fills from the JSON keys reward_counter, newer_task_coin and
 * reward_rmb, and is Serializable; only the coin value has a getter.
 */
package com.norvarel.seafood.startPage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @desc 新手福利
 */
public class NewerWelfare implements Serializable {
    @SerializedName("reward_counter")
    public long rewardCounter;
    @SerializedName("newer_task_coin")
    String newerTaskCoin;
    @SerializedName("reward_rmb")
    public String rewardRmb;

    public String getNewerTaskCoin() {
        return newerTaskCoin;
    }
}
