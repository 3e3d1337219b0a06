/*
 * Holds a feed item's media metadata as parsed from JSON: a title plus nested cover and video
 * models.
 */
package com.norvarel.seafood.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaModel implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    public CoverModel coverModel;

    @SerializedName("video")
    public VideoModel videoModel;
}
