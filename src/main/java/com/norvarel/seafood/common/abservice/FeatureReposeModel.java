/*
 * Gson model for a response whose features field is held as a raw JsonObject.
 */
package com.norvarel.seafood.common.abservice;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureReposeModel implements Serializable {

    @SerializedName("features")
    public JsonObject features;

}
