/*
 * Indeterminate progress animation: a full-size ImageView shows a ClipDrawable whose level rises
 * by 250 on each 16 ms tick and wraps after 10000, the ClipDrawable maximum. Ticks come from an
 * RxJava interval, are filtered by VisibilityPredicate, and reach onTick on the main thread
 * through ProgressTickConsumer. start and stop follow visibility and detachment.
 */
package com.norvarel.seafood.shortvideo.ui.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.seafood.shortvideo.R;

import java.util.concurrent.TimeUnit;

public class ClipProgressBar extends FrameLayout implements Animatable {
    private io.reactivex.disposables.Disposable tickSubscription;

    private ClipDrawable clipDrawable;
    private boolean      running;
    private int          level = 0;


    public ClipProgressBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClipProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ImageView view = new ImageView(getContext());
        clipDrawable = (ClipDrawable) getResources().getDrawable(R.drawable.clip_progress);
        view.setImageDrawable(clipDrawable);
        view.setBackgroundColor(Color.parseColor("#80ffffff"));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The animation begins at construction only if both this view and its window are already
        // visible; later visibility changes call start again.
        start();
    }

    @Override
    public void start() {
        int visibility = getVisibility();

        boolean visible = visibility == VISIBLE;
        boolean windowVisible = getWindowVisibility() == VISIBLE;
        if (visible && windowVisible) {
            scheduleTicks();
        }
    }

    public void scheduleTicks() {
        // Disposing the previous subscription first means repeated start calls never stack
        // intervals.
        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
        resetLevel();
        running = true;

        // onBackpressureDrop discards ticks the main thread has not yet taken instead of queuing
        // them, and the filter runs before the hop to the main thread.
        tickSubscription = io.reactivex.Flowable.interval(16L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .filter(new VisibilityPredicate(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressTickConsumer(this));
    }

    final boolean isVisibleTick(Long tick) throws Exception {
        return getVisibility() == VISIBLE;
    }

    final void onTick(Long tick) throws Exception {
        // Wrapping here gives the sequence 250, 500, ..., 10000, then 250 again: 40 ticks, about
        // 640 ms per sweep.
        if (level == 10000) {
            level = 0;
        }

        level = level + 250;
        clipDrawable.setLevel(level);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility describes changedView, which may be an ancestor; start rechecks this view's
        // own visibility and its window's visibility before ticking.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stop();
        } else {
            start();
        }
    }

    private void resetLevel() {
        level = 0;
    }

    @Override
    public void stop() {
        resetLevel();
        running = false;
        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
