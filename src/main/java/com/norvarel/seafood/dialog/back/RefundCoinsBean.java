/*
 * Gson model of the refund reply; refund_coins fills refundCoins.
 */
package com.norvarel.seafood.dialog.back;

import com.google.gson.annotations.SerializedName;

public class RefundCoinsBean {
    @SerializedName("refund_coins")
    public int refundCoins;
}
