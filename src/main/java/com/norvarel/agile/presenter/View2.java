package com.norvarel.agile.presenter;

import com.norvarel.agile.exception.ApiException;

/**
 * MVP中的V
 */

public interface View2 {

    /**
     * 处理网络请求异常
     */
    void onError(ApiException e);

}
