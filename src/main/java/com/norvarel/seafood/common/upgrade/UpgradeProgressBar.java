/*
 * Custom View that draws a horizontal progress track with a percentage bubble. A rounded line in
 * TRACK_COLOR spans the width, a second line in progressColor covers the completed fraction, and a
 * bitmap icon with white "NN%" text sits above the end of the progress. Setters store the width,
 * color or progress and post an invalidate; onDraw then recomputes every rectangle from the
 * current size, track first, then indicator, then text. Both lines share one Paint, so onDraw sets
 * its color before each line.
 */
package com.norvarel.seafood.common.upgrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class UpgradeProgressBar extends View {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Reused every frame: computeTrackRect fills it, then onDraw shrinks its right edge to the
     * progress end, so it holds the full track only between those two steps.
     */
    private RectF trackRect;
    private RectF bubbleRect;

    /**
     * lineWidth is in pixels, converted once from dp by updateLineWidth; bubbleMargin is the 5dp
     * gap between the stroke's top edge and the icon.
     */
    private float lineWidth;
    private float bubbleMargin;

    private static final int TRACK_COLOR;
    private static final int PROGRESS_COLOR;

    static {
        MethodBeat.i(896);
        TRACK_COLOR = Color.parseColor("#FFF5F5F5");
        PROGRESS_COLOR = Color.parseColor("#FF3DBA66");
        MethodBeat.o(896);
    }

    private Paint linePaint;
    private TextPaint textPaint;
    private Paint iconPaint;
    private Rect iconBounds;
    private Bitmap percentIcon;

    /**
     * A fraction where 0.5 means half. It is not clamped, so values above 1 draw past the track
     * end and the label reads above 100%.
     */
    private double progress;

    /**
     * Kept apart from linePaint because onDraw switches that paint to TRACK_COLOR for the track
     * each frame and must restore this color afterwards.
     */
    private int progressColor;

    public UpgradeProgressBar(Context context) {
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(884);
        trackRect = new RectF();
        bubbleRect = new RectF();
        bubbleMargin = dpToPx(5);
        percentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_upgrade_percent);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Source rectangle for drawBitmap, sized to the icon at the display's density; bubbleRect
        // is the destination.
        iconBounds = new Rect(0, 0, percentIcon.getScaledWidth(dm), percentIcon.getScaledHeight(dm));

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(dpToPx(12));
        textPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        // Round caps extend each line by half its width past its end points, which is why
        // computeTrackRect insets the track by lineWidth/2 at each end.
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Must run after linePaint exists, since both calls write to it. Passing false skips
        // postInvalidate during construction; the defaults are a 10dp line in PROGRESS_COLOR.
        updateLineWidth(10, false);
        updateLineColor(PROGRESS_COLOR, false);
        MethodBeat.o(884);
    }

    private float dpToPx(int dp) {
        MethodBeat.i(885);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8507, this, new Object[]{dp}, Float.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                float floatValue = ((Float) trampolineResult.result).floatValue();
                MethodBeat.o(885);
                return floatValue;
            }
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dp is scaled by display density: 10dp at
        // density 3.0 gives 30px.
        float applyDimension = TypedValue.applyDimension(1, (float) dp, getResources().getDisplayMetrics());
        MethodBeat.o(885);
        return applyDimension;
    }

    /**
     * Takes the width in dp; the public setters pass true so the change is redrawn.
     */
    public void setLineWidth(int lineWidth) {
        MethodBeat.i(886);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8508, this, new Object[]{lineWidth}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(886);
                return;
            }
        }
        updateLineWidth(lineWidth, true);
        MethodBeat.o(886);
    }

    private void updateLineWidth(int lineWidth, boolean needUpdateUi) {
        MethodBeat.i(887);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8509, this, new Object[]{lineWidth, needUpdateUi}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(887);
                return;
            }
        }
        this.lineWidth = dpToPx(lineWidth);
        linePaint.setStrokeWidth(this.lineWidth);
        if (needUpdateUi) {
            postInvalidate();
        }
        MethodBeat.o(887);
    }

    public void setLineForegroundColor(int lineColor) {
        MethodBeat.i(888);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8510, this, new Object[]{lineColor}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(888);
                return;
            }
        }
        updateLineColor(lineColor, true);
        MethodBeat.o(888);
    }

    private void updateLineColor(int lineColor, boolean needUpdateUi) {
        MethodBeat.i(889);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8511, this, new Object[]{lineColor, needUpdateUi}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(889);
                return;
            }
        }
        progressColor = lineColor;
        linePaint.setColor(lineColor);
        if (needUpdateUi) {
            postInvalidate();
        }
        MethodBeat.o(889);
    }

    /**
     * Expects a fraction: setProgress(0.456) fills 45.6% of the track, and the label shows 45%
     * because the int cast truncates.
     */
    public void setProgress(double percent) {
        MethodBeat.i(890);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8512, this, new Object[]{percent}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(890);
                return;
            }
        }
        updateProgress(percent, true);
        MethodBeat.o(890);
    }

    private void updateProgress(double percent, boolean needUpdateUi) {
        MethodBeat.i(891);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8513, this, new Object[]{percent, needUpdateUi}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(891);
                return;
            }
        }
        this.progress = percent;
        if (needUpdateUi) {
            postInvalidate();
        }
        MethodBeat.o(891);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodBeat.i(892);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8514, this, new Object[]{canvas}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(892);
                return;
            }
        }
        super.onDraw(canvas);
        // 画轨道
        computeTrackRect(canvas, trackRect);
        linePaint.setColor(TRACK_COLOR);
        canvas.drawLine(trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, linePaint);
        // 画进度
        linePaint.setColor(progressColor);
        // Shrinks the rect to the completed part: with left 15, right 285 and progress 0.5, the
        // new right is 15 + 270 × 0.5 = 150. The indicator below is centered on this new right
        // edge.
        trackRect.right = (float) ((trackRect.right - trackRect.left) * progress + trackRect.left);
        // Zero or negative progress leaves no positive width, so no foreground line is drawn; the
        // bubble is still drawn and is clamped at the left.
        if (trackRect.width() > 0) {
            canvas.drawLine(trackRect.left, trackRect.top, trackRect.right, trackRect.bottom, linePaint);
        }
        // 画百分比图标
        computeIndicatorRect(canvas, percentIcon, trackRect.right, bubbleRect);
        canvas.drawBitmap(percentIcon, iconBounds, bubbleRect, iconPaint);
        // 画文字
        String text = ((int) (progress * 100)) + "%";
        PointF textPos = computeTextPosition(text, bubbleRect);
        canvas.drawText(text, textPos.x, textPos.y, textPaint);
        MethodBeat.o(892);
    }

    private void computeTrackRect(Canvas canvas, RectF outRect) {
        MethodBeat.i(893);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8515, this, new Object[]{canvas, outRect}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(893);
                return;
            }
        }
        outRect.setEmpty();
        int iconHeight = percentIcon.getScaledHeight(canvas);
        // Stacks the icon above the stroke and centers that block vertically. With height 100,
        // icon height 40 and lineWidth 30: allHeight is 70, top is 15 after integer division, the
        // line y is 55, and lineX 15 insets both ends.
        int allHeight = (int) (iconHeight + lineWidth);
        int top = (int) ((getHeight() - allHeight) / 2 + 0.5F);

        int lineX = (int) (lineWidth / 2 + 0.5F);
        float lineY = top + iconHeight;
        outRect.set(lineX, lineY, getWidth() - lineX, lineY);
        MethodBeat.o(893);
    }

    private void computeIndicatorRect(Canvas canvas, Bitmap icon, float centerX, RectF inOutRect) {
        MethodBeat.i(894);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8516, this, new Object[]{canvas, icon, Float.valueOf(centerX), inOutRect}, Void.TYPE);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                MethodBeat.o(894);
                return;
            }
        }
        inOutRect.setEmpty();
        float halfWidth = (int) (icon.getScaledWidth(canvas) / 2.0F + 0.5F);
        inOutRect.set(centerX - halfWidth,
                trackRect.top - icon.getScaledHeight(canvas),
                centerX + halfWidth,
                trackRect.top);
        // Moves the icon right by half the stroke, where the round cap ends, and up by half the
        // stroke plus bubbleMargin so it clears the line's top edge.
        inOutRect.offset(lineWidth / 2, -lineWidth / 2 - bubbleMargin);
        // Clamps the icon inside the view: with width 300, a rect at 285–325 shifts left by 25 to
        // 260–300. The right check runs last, so an icon wider than the view ends flush right.
        if (inOutRect.left < 0) {
            inOutRect.offset(-(inOutRect.left - 0), 0);
        }
        if (inOutRect.right > getWidth()) {
            inOutRect.offset(-(inOutRect.right - getWidth()), 0);
        }
        MethodBeat.o(894);
    }

    private PointF computeTextPosition(String text, RectF indicatorRect) {
        MethodBeat.i(895);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8517, this, new Object[]{text, indicatorRect}, PointF.class);
            if (trampolineResult.handled && !trampolineResult.proceed) {
                PointF pointF = (PointF) trampolineResult.result;
                MethodBeat.o(895);
                return pointF;
            }
        }
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        float x = indicatorRect.left + (indicatorRect.width() - textWidth) / 2;
        // Centers a band of height bottom−top inside the indicator; adding −ascent, which is
        // positive, turns the band's top into the baseline y that drawText needs.
        float y = indicatorRect.top + (indicatorRect.height() - textHeight) / 2 - textPaint.getFontMetrics().ascent;
        PointF position = new PointF(x, y);
        MethodBeat.o(895);
        return position;
    }
}
