/*
 * Shows a rounded tip bubble next to a button, then collapses and removes it. positionAt sizes the
 * bubble and anchors it on whichever screen half holds the button. On its first call, positionAt
 * plays the show sequence: a pop-in scale, a widening from a square to 240dp, then a fade-in of
 * white text before the title is set. scheduleHide posts a runnable that narrows the bubble,
 * shrinks it to nothing and removes the view from its parent. Detaching cancels that pending
 * runnable. setTitle must run before the fade ends for the title to show, and positionAt casts the
 * view's own layout params to FrameLayout params.
 */
package com.norvarel.timer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.ui.view.baseView.QkTextView;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.timer.R;

public class TimerTipsView extends LinearLayout {
    private QkTextView textView;
    private LinearLayout.LayoutParams layoutParams;
    private String title;
    /**
     * Lets animateShow run only on the first positionAt call that reaches the end of that method;
     * later calls just reposition.
     */
    private boolean firstLayout = true;
    private int verticalPadding = ScreenUtil.dpToPx(6);
    private int rightPadding = ScreenUtil.dpToPx(20);
    private int leftPadding = ScreenUtil.dpToPx(20);
    /**
     * Kept as one instance so that removeCallbacks in onDetachedFromWindow matches what
     * scheduleHide posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateHide();
        }
    };

    public TimerTipsView(Context context) {
        this(context, null);
    }

    public TimerTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // The text view is created once and starts GONE, so nothing shows until animateShow makes
        // it visible.
        if (textView == null) {
            textView = new QkTextView(context);
            textView.setVisibility(GONE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            textView.getHelper().setBackgroundColor(ResourceUtils.getColorRes(R.color.black_70))
                    .setCornerRadius(57).apply();
        }
        addView(textView, layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        setOnClickListener(v -> onViewClicked(v));
    }

    final void onViewClicked(View view) {
        LoginUtils.checkLoginPrompt(getContext(), true);
    }

    public void scheduleHide() {
        // The collapse starts 400 ms after this call unless the view is detached first.
        postDelayed(hideRunnable, 400);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void positionAt(int x, int y, int buttonHeight) {
        // tipsHeight is both the bubble's height and its starting width, e.g. buttonHeight 120px
        // at 3x density gives 120 - 24 = 96px.
        int tipsHeight = buttonHeight - ScreenUtil.dpToPxByDpi(8);
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) textView.getLayoutParams();
        int marginLeft = 0;
        int marginRight = 0;
        int paddingLeft = 0;
        int paddingRight = 0;
        // On the left half, the bubble's left edge sits half a tipsHeight before x, e.g. x 200,
        // tipsHeight 96 gives marginLeft 152. The extra tipsHeight of padding on that side keeps
        // the text clear of the button.
        if (x < ScreenUtil.getScreenWidth(getContext()) / 2) {
            marginLeft = x - tipsHeight / 2;
            params.gravity = Gravity.LEFT;
            paddingLeft = leftPadding + tipsHeight;
            paddingRight = rightPadding;
        } else {
            // This mirrors the left case from the right edge, e.g. screen 1080, x 900, tipsHeight
            // 96 gives 1080 - 900 - 48 = 132. The inner side again gets leftPadding plus
            // tipsHeight.
            marginRight = ScreenUtil.getScreenWidth(getContext()) - x - tipsHeight / 2;
            params.gravity = Gravity.RIGHT;
            paddingRight = leftPadding + tipsHeight;
            paddingLeft = rightPadding;
        }
        textView.setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding);
        params.setMargins(marginLeft, 0, marginRight, 0);
        textView.setLayoutParams(params);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Without parent params this returns before the show animation, so firstLayout stays true
        // and a later call can still start it.
        if (parentParams == null) {
            return;
        }
        parentParams.height = tipsHeight;
        // The top margin of y - tipsHeight/2 centres the bubble vertically on y.
        parentParams.setMargins(0, y - tipsHeight / 2, 0, 0);
        setLayoutParams(parentParams);

        if (firstLayout) {
            animateShow(tipsHeight);
            firstLayout = false;
        }
    }

    private void animateShow(int collapsedHeight) {
        AnimatorSet itemSet = new AnimatorSet();

        AnimatorSet zoomSet = new AnimatorSet();
        // The 300 ms zoom, 500 ms widening and 300 ms fade run one after another, as set by
        // playSequentially below.
        zoomSet.play(ObjectAnimator.ofFloat(textView, "scaleX", 0.7f, 1)).with(ObjectAnimator.ofFloat(textView, "scaleY", 0.7f, 1));
        zoomSet.setDuration(300);

        ValueAnimator expandAnim = new ValueAnimator();
        expandAnim.setDuration(500);
        // Starts at collapsedHeight to match the square size pinned in onAnimationStart, so the
        // bubble widens from that square.
        expandAnim.setIntValues(collapsedHeight, ScreenUtil.dpToPx(240));
        expandAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onExpandWidthUpdate(animation);
            }
        });

        ValueAnimator alphaAnim = new ValueAnimator();
        alphaAnim.setDuration(300);
        alphaAnim.setIntValues(0, 100);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onTextAlphaUpdate(animation);
            }
        });
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The title appears only once the fade ends, and an empty or null title leaves the
                // text as it is.
                if (textView != null && !TextUtils.isEmpty(title)) {
                    textView.setText(title);
                }
            }
        });

        itemSet.playSequentially(zoomSet, expandAnim, alphaAnim);
        itemSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pins both dimensions to collapsedHeight before the first frame, so the bubble
                // starts square. The height then stays fixed while only the width animates.
                textView.getLayoutParams().height = collapsedHeight;
                textView.getLayoutParams().width = collapsedHeight;
                textView.setVisibility(VISIBLE);
            }
        });
        itemSet.start();
    }

    final void onExpandWidthUpdate(ValueAnimator valueAnimator) {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.width = (int) valueAnimator.getAnimatedValue();
        textView.setLayoutParams(layoutParams);
    }

    // Maps a 0..100 progress to the alpha byte of a white text color
    final void onTextAlphaUpdate(ValueAnimator valueAnimator) {
        // Progress 50 gives round(127.5) = 128, which is "80" in hex, so the colour is
        // "#80FFFFFF". Progress 100 gives "ff".
        int alpha = (int) valueAnimator.getAnimatedValue();
        String alphaStr =
                Integer.toHexString(Math.round((float) 255 * alpha * 1.0f / 100));
        // Single hex digits, such as "0" at progress 0, are padded so that parseColor receives
        // eight digits.
        alphaStr = alphaStr.length() < 2 ? "0" + alphaStr : alphaStr;
        String colorVal = String.format("#%sFFFFFF", alphaStr);
        textView.setTextColor(Color.parseColor(colorVal));
    }

    private void animateHide() {
        AnimatorSet bgSet = new AnimatorSet();

        ValueAnimator collapseWidthAnim = new ValueAnimator();
        collapseWidthAnim.setDuration(250);
        // Narrows from the text view's current width back to this view's height, the same square
        // size the show started from.
        collapseWidthAnim.setIntValues(textView.getMeasuredWidth(), getMeasuredHeight());
        collapseWidthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onCollapseWidthUpdate(animation);
            }
        });

        AnimatorSet itemSet = new AnimatorSet();
        itemSet.play(ObjectAnimator.ofFloat(textView, "scaleX", 1, 0)).with(ObjectAnimator.ofFloat(textView, "scaleY", 1, 0));
        // The final 50 ms scale to zero runs only after the width collapse.
        itemSet.setDuration(50);

        bgSet.playSequentially(collapseWidthAnim, itemSet);

        bgSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The text is cleared at the start so it does not reflow while the bubble narrows.
                textView.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                textView.setVisibility(GONE);
                final ViewGroup parent = (ViewGroup) getParent();
                if (parent != null && TimerTipsView.this != null) {
                    // Removing the view detaches it, which also triggers onDetachedFromWindow.
                    parent.removeView(TimerTipsView.this);
                }
            }
        });
        bgSet.start();
    }

    final void onCollapseWidthUpdate(ValueAnimator valueAnimator) {
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.width = (int) valueAnimator.getAnimatedValue();
        textView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a still-pending hide so it never animates a view that is no longer attached.
        removeCallbacks(hideRunnable);
    }
}
