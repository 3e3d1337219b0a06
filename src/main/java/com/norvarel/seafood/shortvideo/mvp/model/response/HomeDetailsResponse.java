/*
 * Wraps a response whose data field holds one VideoContentModel, beside the BaseResponseBean
 * fields.
 */
package com.norvarel.seafood.shortvideo.mvp.model.response;

import com.norvarel.seafood.common.model.VideoContentModel;
import com.norvarel.seafood.common.model.response.BaseResponseBean;

public class HomeDetailsResponse extends BaseResponseBean {
    public VideoContentModel data;
}
