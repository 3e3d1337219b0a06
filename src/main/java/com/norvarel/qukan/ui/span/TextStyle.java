package com.norvarel.qukan.ui.span;

import android.graphics.Typeface;

/**
 * The style of a SpanBuilder run.
 */
public enum TextStyle {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD);

    final int typeface;

    TextStyle(int typeface) {
        this.typeface = typeface;
    }
}
