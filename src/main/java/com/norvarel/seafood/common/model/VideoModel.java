package com.norvarel.seafood.common.model;

import java.io.Serializable;

/**
 * Video stream of a feed item; duration in seconds.
 */
public class VideoModel implements Serializable {
    public String url;
    public int width;
    public int height;
    public long duration;
}
