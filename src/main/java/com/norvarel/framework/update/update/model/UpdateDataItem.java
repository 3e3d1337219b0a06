package com.norvarel.framework.update.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * The package the update check announces. displayMode: 1 red dot only, 2 prompt, 3 both.
 */
public class UpdateDataItem {
    public long id;
    public String title;
    public String version;
    public String size;
    public String desc;
    public int force;
    public int wifi;
    @SerializedName("display_mode")
    public int displayMode;
    @SerializedName("small_version")
    public String smallVersion;
    public String url;
    public String md5;
}
