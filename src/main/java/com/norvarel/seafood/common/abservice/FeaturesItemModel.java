/*
 * Serializable Gson model for one feature entry: its name, an integer enable flag, a use_exp_id
 * string and a free-form JsonObject config, mapped from snake_case JSON keys.
 */
package com.norvarel.seafood.common.abservice;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturesItemModel implements Serializable {

    private static final long serialVersionUID = -4554031674980777201L;

    @SerializedName("config")
    public JsonObject config;

    @SerializedName("enable")
    public int enable;

    @SerializedName("name")
    public String name;

    @SerializedName("use_exp_id")
    public String useExpId;
}
