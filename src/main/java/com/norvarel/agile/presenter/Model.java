package com.norvarel.agile.presenter;

/**
 * MVP中的M
 */

public interface Model {

    /**
     * 资源回收
     */
    void release();

}
