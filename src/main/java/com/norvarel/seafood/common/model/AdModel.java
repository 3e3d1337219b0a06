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
     * Serializing this model also serializes cpcResponse, whose runtime object must be
     * Serializable.
     */
    public AdContent cpcResponse;

}
