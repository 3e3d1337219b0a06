package com.norvarel.agile.presenter;

/**
 * MVP中的P
 */

public interface Presenter {

    /**
     * 解除绑定
     */
    void detach();

}
