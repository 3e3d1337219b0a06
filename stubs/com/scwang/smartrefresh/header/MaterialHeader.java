/*
 * Stand-in for SmartRefreshLayout 1.x's material header (not served): the support library's
 * spinner, in the colours set here.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader implements RefreshHeader {

    private int[] colorSchemeResources = new int[0];

    public MaterialHeader(Context context) {
    }

    public MaterialHeader setColorSchemeResources(int... colorRes) {
        this.colorSchemeResources = colorRes;
        return this;
    }

    @Override
    public int[] getColorSchemeResources() {
        return colorSchemeResources;
    }
}
