/*
 * Draws the network image clipped to the largest circle centred in the view, then strokes an
 * optional ring over its edge. setBorder stores the ring width and paint and asks for a redraw,
 * and onDraw rebuilds the clip path from the current size on every pass.
 */
package com.norvarel.qukan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

/**
 * A NetworkImageView cut to the circle inside its bounds, with an optional ring around it.
 */
public class CircleImageView extends NetworkImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero until setBorder is called, which means no ring is drawn.
     */
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the circle fits inside the bounds: a 100x60 view gives cx 50,
        // cy 30, radius 30.
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore confine the clip to the image, so drawing after it is not limited by
        // the circle.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: width 4 and radius 30 put the path at 28, covering
            // 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
