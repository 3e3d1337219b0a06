/*
 * Gives a TextView a rounded solid background through an inner Helper that is created lazily.
 * Callers chain setBackgroundColor and setCornerRadius on getHelper() and then call apply, which
 * replaces the view's background with a GradientDrawable. The settings stay in the Helper, so a
 * later apply reuses them.
 */
package com.norvarel.qukan.ui.view.baseView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose helper gives it a rounded background.
 */
public class QkTextView extends TextView {

    /**
     * One per view, made on the first getHelper call, so settings made through separate calls add
     * up.
     */
    private Helper helper;

    public QkTextView(Context context) {
        super(context);
    }

    public QkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Helper getHelper() {
        if (helper == null) {
            helper = new Helper();
        }
        return helper;
    }

    public class Helper {

        /**
         * Boxed so that null can mean no colour has been chosen yet.
         */
        private Integer backgroundColor;
        /**
         * In pixels; 0 leaves the corners square.
         */
        private int cornerRadius;

        public Helper setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Helper setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        /**
         * Sets the rounded background; without a colour set, in the colour the view has.
         */
        public void apply() {
            // Only a plain ColorDrawable background yields a colour, and anything else gives
            // transparent. The result is stored, so a second apply keeps it even though the
            // background is by then the GradientDrawable.
            if (backgroundColor == null) {
                backgroundColor = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.TRANSPARENT;
            }
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(backgroundColor);
            shape.setCornerRadius(cornerRadius);
            setBackground(shape);
        }
    }
}
