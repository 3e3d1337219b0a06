/*
 * Applies one fixed Typeface to spanned text both when it is measured and when it is drawn, and
 * imitates any bold or italic that the paint asked for but the typeface lacks. Each method first
 * offers the call to the static sMethodTrampoline. When that reports the call as handled and not
 * passThrough, the method returns without touching the paint.
 */
package com.norvarel.qukan.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class CustomTypefaceSpan extends MetricAffectingSpan {
  public static MethodTrampoline sMethodTrampoline;
  /**
   * Must be non-null, because applyStyle calls getStyle on it without a check.
   */
  private final Typeface typeface;

  public CustomTypefaceSpan(Typeface typeface2) {
    this.typeface = typeface2;
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    TrampolineResult invoke;
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8088, this, new Object[]{textPaint}, Void.TYPE)).handled && !invoke.passThrough) {
        return;
    }
    applyStyle(textPaint);
  }

  @Override
  public void updateMeasureState(TextPaint textPaint) {
    TrampolineResult invoke;
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(1, 8089, this, new Object[]{textPaint}, Void.TYPE)).handled &&
            !invoke.passThrough) {
        return;
    }
    applyStyle(textPaint);
  }

  private void applyStyle(Paint paint) {
    TrampolineResult invoke;
    if (sMethodTrampoline != null && (invoke = sMethodTrampoline.invoke(2, 8090, this, new Object[]{paint}, Void.TYPE)).handled && !invoke
            .passThrough) {
        return;
    }
    Typeface typeface2 = paint.getTypeface();
    int style = typeface2 != null ? typeface2.getStyle() : 0;
    // Styles requested by the paint that the span's typeface cannot provide are faked
    int style2 = (~this.typeface.getStyle()) & style;
    // Example: a paint typeface of BOLD_ITALIC (3) and a span typeface of BOLD (1) give ~1 & 3 =
    // 2, so only italic is faked, with a skew of -0.25. A null paint typeface gives 0 and fakes
    // nothing.
    if ((style2 & 1) != 0) {
      paint.setFakeBoldText(true);
    }
    if ((style2 & 2) != 0) {
      paint.setTextSkewX(-0.25f);
    }
    paint.setTypeface(this.typeface);
  }
}
