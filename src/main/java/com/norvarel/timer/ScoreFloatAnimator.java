/*
 * Shows a floating "+score" label over a given view. It builds styled text, adds a TextView to the
 * activity's content frame and centres it on the target view. It then animates the label upward
 * and out, and removes it at the end. The label stays GONE until the combined animation starts,
 * and the end listener takes it out of the hierarchy, so each call adds and later removes its own
 * view. The stages run 231 ms of fade and scale-up from 0.3, then a 1188 ms slow drift, then a 231
 * ms fade-out, about 1650 ms in all.
 */
package com.norvarel.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.utils.NumberTypefaceManager;

public class ScoreFloatAnimator {

    public static void showPlusScore(final Activity activity, final int score, final View view) {
        final TextView textView = new TextView(activity);
        final String scoreString = String.valueOf(score);
        // Span bounds: for score 25 the text "+25" has totalLength 3, so the first span covers
        // index 0 to 1 (the plus sign) and the second covers 1 to 3 (the digits).
        final int totalLength = scoreString.length() + "+".length();
        final int boldTotalLength = scoreString.length() + "+".length();
        final SpannableStringBuilder spannableStringBuilder
                = new SpannableStringBuilder("+");
        // The plus sign and the digits each get their own span from NumberTypefaceManager.
        spannableStringBuilder.setSpan(
                NumberTypefaceManager.getInstance(activity).createFirstSpan(),
                0, "+".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(scoreString);
        spannableStringBuilder.setSpan(
                NumberTypefaceManager.getInstance(activity).createSecondSpan(),
                "+".length(), totalLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes the size 24 dip rather than raw pixels, and it spans the whole
        // label.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true),
                0, totalLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, boldTotalLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        textView.setTextColor(Color.parseColor("#FFFC5A31"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        final ViewGroup contentView = (ViewGroup) activity
                .findViewById(android.R.id.content);
        // Adding the view with WRAP_CONTENT gives it FrameLayout.LayoutParams, which the cast
        // below relies on and then edits in place.
        contentView.addView(textView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final FrameLayout.LayoutParams layoutParams
                = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // The label is measured with UNSPECIFIED specs because it has not been laid out yet. Its
        // height is padded by 3 dp, and the width and height also set the pivots for scaling.
        final int[] measure = measureView(textView);
        measure[1] += ScreenUtil.dpToPxByDpi(3.0F);
        layoutParams.height = measure[1];
        textView.setLayoutParams(layoutParams);
        // scale around the center
        textView.setPivotX(measure[0] / 2F);
        textView.setPivotY(measure[1] / 2F);
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int[] contentLocation = new int[2];
        contentView.getLocationOnScreen(contentLocation);
        // The margins put the label's centre over the view's centre, using the view's position
        // relative to the content view.
        layoutParams.setMargins(
                location[0] - contentLocation[0] + view.getWidth() / 2 - measure[0] / 2,
                location[1] - contentLocation[1] + view.getHeight() / 2 - measure[1] / 2, 0, 0);
        // Hidden so it does not flash at its resting spot before the start listener makes it
        // visible.
        textView.setVisibility(View.GONE);
        final AnimatorSet firstAnimatorSet = new AnimatorSet();
        final AnimatorSet secondAnimatorSet = new AnimatorSet();
        final AnimatorSet thirdAnimatorSet = new AnimatorSet();
        // 变大的属性动画
        firstAnimatorSet.play(ObjectAnimator.ofFloat(textView, "alpha", 0.0F, 1.0F))
                .with(ObjectAnimator.ofFloat(textView, "scaleX", 0.3F, 1.0F))
                .with(ObjectAnimator.ofFloat(textView, "scaleY", 0.3F, 1.0F))
                .with(ObjectAnimator.ofFloat(textView, "translationY", 0F, -ScreenUtil.dpToPx(50.0F)));
        firstAnimatorSet.setDuration(231);
        // Starts at -50 dp, where the first stage ends, and the third stage starts at -60 dp, so
        // the label rises without jumping between stages.
        final ObjectAnimator objectAnimatorTranslationY =
                ObjectAnimator.ofFloat(textView,
                        "translationY", -ScreenUtil.dpToPx(50.0F),
                        -ScreenUtil.dpToPx(60.0F));
        objectAnimatorTranslationY.setDuration(1188);
        thirdAnimatorSet.play(ObjectAnimator.ofFloat(textView, "alpha", 1.0F, 0F))
                .with(ObjectAnimator.ofFloat(textView, "translationY",
                        -ScreenUtil.dpToPx(60.0F), -ScreenUtil.dpToPx(80.0F)));
        thirdAnimatorSet.setDuration(231);
        // The listener sits on this outer set, so visibility and removal follow the whole
        // three-stage sequence rather than any single stage.
        secondAnimatorSet.playSequentially(firstAnimatorSet,
                objectAnimatorTranslationY, thirdAnimatorSet);
        secondAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the label at the end keeps repeated calls from piling up views in the
                // content frame.
                contentView.removeView(textView);
            }
        });
        secondAnimatorSet.start();
    }

    /**
     * 测量View
     */
    private static int[] measureView(View view) {
        // UNSPECIFIED specs let the text take its natural size; the result is {measured width,
        // measured height}.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
