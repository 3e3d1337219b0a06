/*
 * Extends SmartRefreshLayout so that every instance, whichever constructor is used, installs a
 * MaterialHeader tinted with the colorProgress color resource as its refresh header.
 */
package com.norvarel.seafood.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.seafood.common.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRefreshLayout extends SmartRefreshLayout {

    /**
     * The shorter constructors chain down to the three-argument one, with a null attribute set and
     * style 0, so the header setup runs once per instance.
     */
    public BaseRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeResources(R.color.colorProgress);
        setRefreshHeader(header);
    }
}
