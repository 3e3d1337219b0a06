/*
 * Stand-in for SmartRefreshLayout 1.x (not served): what the layout shows while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {

    /**
     * The spinner colours, as resource ids.
     */
    int[] getColorSchemeResources();
}
