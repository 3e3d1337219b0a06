/*
 * Response wrapper carrying a VideoFeedList in its data field.
 */
package com.norvarel.seafood.shortvideo.mvp.model.response;

import com.norvarel.seafood.common.model.response.BaseResponseBean;

public class HomeFeedResponse extends BaseResponseBean {
    public VideoFeedList data;
}
