/*
 * An EditText that shows a clear icon at its right edge only while it is focused and holds text,
 * and empties the field when that icon is tapped. The icon is the right compound drawable given at
 * construction; updateClearIcon puts it in or takes it out of that slot after each focus change
 * and text edit.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input whose end drawable, shown while it has text and focus, clears it when tapped.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable; if none was set, clearDrawable stays null and the icon
        // never shows.
        clearDrawable = getCompoundDrawables()[2];
        addTextChangedListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = clearDrawable != null && hasFocus() && length() > 0;
        // Only the right slot changes; the left, top and bottom drawables are put back as they
        // were.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is null while the icon is hidden, so taps clear only while it shows.
        // Example: width 600, right padding 20 and a 48-wide icon clear on any release at x ≥ 532.
        Drawable shown = getCompoundDrawables()[2];
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - shown.getIntrinsicWidth()) {
            // Emptying the text runs afterTextChanged, which hides the icon again; returning true
            // keeps the EditText from handling this release itself.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }
}
