/*
 * Response wrapper whose data field carries a ShareModel, beside the BaseResponseBean fields.
 */
package com.norvarel.seafood.shortvideo.mvp.model.response;

import com.norvarel.qu.open.share.model.ShareModel;
import com.norvarel.seafood.common.model.response.BaseResponseBean;

public class ShareInfoResponse extends BaseResponseBean {
    public ShareModel data;
}
