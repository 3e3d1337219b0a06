package com.norvarel.qukan.ui.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styled text built in runs: each append starts a run, and the colour, size (dp) and style calls
 * that follow it apply to that run.
 */
public class SpanBuilder extends SpannableStringBuilder {

    private int runStart;

    public static SpanBuilder builder() {
        return new SpanBuilder();
    }

    @Override
    public SpanBuilder append(CharSequence text) {
        runStart = length();
        super.append(text);
        return this;
    }

    public SpanBuilder textColor(int color) {
        return style(new ForegroundColorSpan(color));
    }

    public SpanBuilder textSize(int size) {
        return style(new AbsoluteSizeSpan(size, true));
    }

    public SpanBuilder textStyle(TextStyle textStyle) {
        return style(new StyleSpan(textStyle.typeface));
    }

    public SpanBuilder build() {
        return this;
    }

    private SpanBuilder style(Object span) {
        setSpan(span, runStart, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
