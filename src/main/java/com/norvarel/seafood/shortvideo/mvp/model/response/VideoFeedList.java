/*
 * Serializable holder for one page of video feed items, with a cursor string and a has_more flag
 * as public fields.
 */
package com.norvarel.seafood.shortvideo.mvp.model.response;

import com.norvarel.seafood.common.model.VideoContentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFeedList implements Serializable {
    public String              cursor;
    public boolean             has_more;
    public ArrayList<VideoContentModel> feeds;
}
