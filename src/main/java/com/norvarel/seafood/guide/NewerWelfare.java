/*
 * Holds the new-user reward text and the claimed count that the guide page shows and raises each
 * second.
 */
package com.norvarel.seafood.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewerWelfare implements Serializable {

    @SerializedName("reward_rmb")
    public String rewardRmb;
    @SerializedName("reward_counter")
    public long rewardCounter;
}
