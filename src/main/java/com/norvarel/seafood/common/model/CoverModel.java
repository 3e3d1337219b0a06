package com.norvarel.seafood.common.model;

import java.io.Serializable;

/**
 * Cover image of a feed item.
 */
public class CoverModel implements Serializable {
    public String url;
    public int width;
    public int height;
}
