/*
 * Maps "coins" to backCoin and "should_refund" to isBackUser; they default to 0 and false when
 * missing.
 */
package com.norvarel.seafood.common.start.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBackModel implements Serializable {
    @SerializedName("coins")
    public int backCoin;
    @SerializedName("should_refund")
    public boolean isBackUser;
}
