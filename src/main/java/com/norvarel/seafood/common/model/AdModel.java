package com.norvarel.seafood.common.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.qukan.ad.sdk.AdContent;

import java.io.Serializable;

public class AdModel implements Serializable {


    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    /**
     * The delivered ad, set at run time: neither the server's JSON nor serialization carries it.
     */
    public transient AdContent cpcResponse;

}
