package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its listeners see it.
 */
public interface RefreshLayout {
}
