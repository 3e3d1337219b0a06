package com.norvarel.seafood.dialog.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.view.baseView.QkTextView;
import com.norvarel.qukan.utils.NumberTypefaceManager;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class TimerDoubleDialog extends BaseDialog {

    private View selectedView;
    private ObjectAnimator rotateAnimator;

    public TimerDoubleDialog(@NonNull Context context) {
        this(context, R.style.AlphaDialog);
    }

    /**
     * initView binds the views before the cancel settings apply; back closes the dialog, but an
     * outside touch does not.
     */
    public TimerDoubleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilds all five day columns. Values are clamped to 1..5, so a column is always
     * highlighted. Nothing happens when the coin row is not bound.
     */
    public void setSelectedDay(int selectedDay) {
        // For example, 0 becomes 1 and 9 becomes 5, so exactly one column matches i below.
        if (selectedDay > 5) {
            selectedDay = 5;
        } else if (selectedDay < 1) {
            selectedDay = 1;
        }

        if (dayLinearLayout != null) {
            dayLinearLayout.removeAllViews();
        } else {
            return;
        }

        // Five equal amounts; column i reads index i - 1, so columns 1..5 use entries 0..4.
        List<String> numStr = new ArrayList<>();
        numStr.add("10900");
        numStr.add("10900");
        numStr.add("10900");
        numStr.add("10900");
        numStr.add("10900");
        for (int i = 1; i < 6; i++) {
            // Inflated without a parent; the layout params are supplied at addView instead.
            View daySevenCoin = LayoutInflater.from(getContext()).inflate(R.layout.view_timer_double, null);
            View dayCopies = LayoutInflater.from(getContext()).inflate(R.layout.view_timer_double_text, null);

            // Zero width with weights shares the row: with one column at 1.6 and four at 1, the
            // highlighted one gets 1.6 / 5.6 ≈ 29% of the width and each other ≈ 18%.
            LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams dayCoinParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

            NetworkImageView coinImage = (NetworkImageView) daySevenCoin.findViewById(R.id.image_icon);
            coinImage.setImage(AppConstants.timerCoinImageUrl);

            SpannableStringBuilder pattern = new SpannableStringBuilder("￥");
            // The currency sign and the amount both get the number typeface span.
            pattern.setSpan(NumberTypefaceManager.getInstance(context).createSecondSpan(), 0, pattern.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView tvMoney = (TextView) daySevenCoin.findViewById(R.id.tv_money);
            tvMoney.setText(pattern);

            SpannableStringBuilder pattern2 = new SpannableStringBuilder(numStr.get(i - 1));
            pattern2.setSpan(NumberTypefaceManager.getInstance(context).createSecondSpan(), 0, pattern2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            QkTextView currentCoin = (QkTextView) daySevenCoin.findViewById(R.id.tv_timer_coin);
            currentCoin.setText(pattern2);
            TextView tvDay = (TextView) dayCopies.findViewById(R.id.tv_which_day);
            // Label is the day number followed by 天, e.g. "3天".
            tvDay.setText(i + "天");

            // The highlighted column sits higher (5 dp top margin against 14 dp) with a 35 dp
            // image and 17 dp texts.
            if (selectedDay == i) {
                selectedView = daySevenCoin;
                coinParams.weight = 1.6f;
                coinParams.topMargin = ScreenUtil.dpToPx(5);

                dayCoinParams.weight = 1.6f;

                // These casts require the views' parents in view_timer_double to be FrameLayouts;
                // the params are edited in place.
                FrameLayout.LayoutParams coinImageParams = (FrameLayout.LayoutParams) coinImage.getLayoutParams();
                coinImageParams.width = ScreenUtil.dpToPx(35);
                coinImageParams.height = ScreenUtil.dpToPx(35);

                FrameLayout.LayoutParams moneyParams = (FrameLayout.LayoutParams) tvMoney.getLayoutParams();
                moneyParams.topMargin = ScreenUtil.dpToPx(9);
                tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                FrameLayout.LayoutParams countCoinParams = (FrameLayout.LayoutParams) currentCoin.getLayoutParams();
                countCoinParams.topMargin = ScreenUtil.dpToPx(22);

                currentCoin.setPadding(ScreenUtil.dpToPx(7), 0, ScreenUtil.dpToPx(7), 0);
                currentCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                currentCoin.getHelper().setCornerRadius(ScreenUtil.dpToPx(10)).apply();
                currentCoin.setLayoutParams(countCoinParams);
            } else {
                coinParams.weight = 1f;
                coinParams.topMargin = ScreenUtil.dpToPx(14);
                dayCoinParams.weight = 1f;
            }

            dayLinearLayout.addView(daySevenCoin, coinParams);
            // Coins and day labels use the same weights so each label lines up under its coin.
            llWhichDay.addView(dayCopies, dayCoinParams);
        }
        // selectedView is set by the loop because the clamp guarantees a match. The listener waits
        // for the first layout, so width and height are known for a centred pivot, and removes
        // itself so the shake starts only once per rebuild.
        selectedView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                v.setPivotX(v.getWidth() / 2);
                v.setPivotY(v.getHeight() / 2);
                shakeView(v);
            }
        });
    }

    @BindView(R.id.image_timer_bg)
    NetworkImageView imageTimerBg;
    @BindView(R.id.ll_coin)
    LinearLayout dayLinearLayout;
    @BindView(R.id.ll_how_day)
    LinearLayout llWhichDay;

    private void initView() {
        setContentView(R.layout.layout_timer_double_coin);

        // Must follow setContentView, as binding looks up the views in that layout.
        ButterKnife.bind(this);
        imageTimerBg.setImage(AppConstants.timerDoubleImageUrl);
        setOnDismissListener(new TimerDialogDismissListener(this));
    }

    /**
     * Cancelling also fires onAnimationEnd, which posts the delayed restart; the null set next
     * makes that pending runnable do nothing, ending the loop.
     */
    final void onDismissed(DialogInterface dialog) {
        if (selectedView != null) {
            selectedView.clearAnimation();
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private void shakeView(final View view) {
        // Damped swing through 0, 20, -20, 10, -10, 5, -5 and 0 degrees: seven segments of about
        // 143 ms in one second.
        rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 20f, -20f, 10f, -10f, 5f, -5f, 0f).setDuration(1000);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view != null) {
                    // Repeat the shake after a one-second pause
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rotateAnimator != null) {
                                rotateAnimator.start();
                            }
                        }
                    }, 1000);
                }
            }
        });

        rotateAnimator.start();
    }

    /**
     * Neutral PopupManager hooks: no PopItem, always showable, zero priority and type, and equal
     * ordering against any item.
     */
    @Override
    public PopItem createPopItem(Context context) {
        return null;
    }

    @Override
    public boolean canShow(PopCondition trigger) {
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getPopType() {
        return 0;
    }

    @Override
    public int comparePriority(PopItem another) {
        return 0;
    }

    @OnClick({R.id.tv_get_money, R.id.img_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both the get-money view and the close view only dismiss, which in turn triggers
        // onDismissed.
        if (id == R.id.tv_get_money) {
            dismiss();
        }

        if (id == R.id.img_close) {
            dismiss();
        }
    }
}
