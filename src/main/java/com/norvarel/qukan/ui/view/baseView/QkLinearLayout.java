/*
 * A LinearLayout subclass that adds no behaviour and is built only through the constructor that
 * also takes a default style attribute.
 */
package com.norvarel.qukan.ui.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's base LinearLayout.
 */
public class QkLinearLayout extends LinearLayout {

    public QkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
