/*
 * Shows a countdown as a Lottie loading animation whose progress follows elapsed time, with a
 * second looping animation (nlView) shown while ticks arrive and a completion animation played on
 * request. start(duration) builds or retimes a CountdownTimer, reset() starts it, its ticks drive
 * setLoadingProgress, and its finish fills the loading animation and reports onPlayStart to the
 * TimerCallback. Touch gestures become onPlayStop or onPlayPause calls on the same callback.
 * release() saves the elapsed position in preferences so the next start() continues from it, then
 * tears down the timer, listener and animations. Every guarded method first offers its call to the
 * static MethodTrampoline.
 */
package com.norvarel.timer.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.gesture.callback.GestureCallback;
import com.norvarel.seafood.common.utils.DecimalUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.timer.CountdownTimer;
import com.norvarel.timer.R;
import com.norvarel.timer.ScoreFloatAnimator;
import com.norvarel.timer.presenter.TimerCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * All times are milliseconds. totalDuration always holds the full length, even when the countdown
 * was created for only the remaining part, so progress ratios stay relative to the whole run.
 */
public class TimerView extends FrameLayout {
    /**
     * When set, each guarded method passes its arguments to invoke first; if the result is handled
     * and not proceed, the method returns that result (or just returns when void) and skips its
     * own body.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Filled by the ButterKnife binding that init triggers; the binding treats these views as
     * required, so it fails if the inflated layout lacks them.
     */
    @BindView(2131493147)
    LottieAnimationView completeView;
    /**
     * Null until the first start(duration) and again after release, so every use is null-checked.
     */
    private CountdownTimer countDownTimer;
    @BindView(2131493148)
    LottieAnimationView imageLoading;
    private TimerCallback listener;
    @BindView(2131493149)
    LottieAnimationView nlView;
    /**
     * Elapsed time counted tick by tick: each onTick adds tickInterval, and onFinish and release
     * reset it to 0.
     */
    private AtomicLong savedProgress;
    /**
     * Used both as the countdown's tick period and as the amount added to savedProgress per tick,
     * so savedProgress grows by 50 ms per tick.
     */
    private int tickInterval;
    /**
     * Full length in ms from the last start; set to 0 on finish, which makes
     * getCurrentProgressTime return -1 from then on.
     */
    private long totalDuration;
    /**
     * The URL recorded by setSource; updateSource compares against it, and reset clears it.
     */
    private String currentSource;

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults are assigned before init, so the layout is inflated and the three remote
     * animation loads begin during construction.
     */
    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1938);
        this.savedProgress = new AtomicLong();
        this.tickInterval = 50;
        this.currentSource = "";
        init();
        MethodBeat.o(1938);
    }

    /**
     * Returns this so calls can be chained; release clears the listener again.
     */
    public TimerView setListener(TimerCallback listener) {
        MethodBeat.i(1939);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9571, this, new Object[]{listener}, TimerView.class);
            if (invoke.handled && !invoke.proceed) {
                TimerView result = (TimerView) invoke.result;
                MethodBeat.o(1939);
                return result;
            }
        }
        this.listener = listener;
        MethodBeat.o(1939);
        return this;
    }

    private void init() {
        MethodBeat.i(1940);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9572, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1940);
                return;
            }
        }
        // Inflation must come before ButterKnife.bind, because binding looks up the inflated
        // children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_timer, this);
        ButterKnife.bind(this);
        setupTouchListener();
        // Each composition loads asynchronously from the address that HostMap.map returns; its
        // listener holds this view, so the animations may still be empty when the view is first
        // shown.
        LottieCompositionFactory.fromUrl(App.get(), HostMap.map("https://static.timer.example/json/timer_ui_loading_one.json")).addListener(new LoadingCompositionListener(this));
        LottieCompositionFactory.fromUrl(App.get(), HostMap.map("https://static.timer.example/json/timer_ui_coin_one.json")).addListener(new CompleteCompositionListener(this));
        LottieCompositionFactory.fromUrl(App.get(), HostMap.map("https://static.timer.example/json/timer_ui_loading_one_auxiliary.json")).addListener(new NlCompositionListener(this));
        // A repeat count of -1 makes Lottie loop nlView indefinitely; pause and setLoadingProgress
        // then only hide, stop and resume it.
        this.nlView.setRepeatCount(-1);
        MethodBeat.o(1940);
    }

    /**
     * A null composition is ignored, so the view keeps whatever composition it already had.
     */
    final void setImageLoadingComposition(LottieComposition composition) {
        MethodBeat.i(1955);
        if (composition != null) {
            this.imageLoading.setComposition(composition);
        }
        MethodBeat.o(1955);
    }

    final void setCompleteComposition(LottieComposition composition) {
        MethodBeat.i(1954);
        if (composition != null) {
            this.completeView.setComposition(composition);
        }
        MethodBeat.o(1954);
    }

    final void setNlComposition(LottieComposition composition) {
        MethodBeat.i(1953);
        if (composition != null) {
            this.nlView.setComposition(composition);
        }
        MethodBeat.o(1953);
    }

    private void setupTouchListener() {
        MethodBeat.i(1941);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9573, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1941);
                return;
            }
        }
        // Double tap, scroll and touch up reposition the tips. Single tap and long press report a
        // stop (the coin log).
        TouchGestureListener touchGestureListener = new TouchGestureListener(getContext());
        // The listener covers the whole view; the callback below turns its gestures into listener
        // calls.
        setOnTouchListener(touchGestureListener);
        touchGestureListener.setCallback(new GestureCallback() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onSingleTap() {
                MethodBeat.i(1961);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 9588, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.proceed) {
                        MethodBeat.o(1961);
                        return;
                    }
                }
                // A single tap and a long press both go through notifyFinished, which reports
                // onPlayStop.
                TimerView.this.notifyFinished();
                MethodBeat.o(1961);
            }

            @Override
            public void onDoubleTap() {
                MethodBeat.i(1962);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 9589, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.proceed) {
                        MethodBeat.o(1962);
                        return;
                    }
                }
                // The listener is checked on every gesture because release sets it to null while
                // touches can still arrive.
                if (TimerView.this.listener != null) {
                    TimerView.this.listener.onPlayPause();
                }
                MethodBeat.o(1962);
            }

            @Override
            public void onLongPress() {
                MethodBeat.i(1963);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 9590, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.proceed) {
                        MethodBeat.o(1963);
                        return;
                    }
                }
                TimerView.this.notifyFinished();
                MethodBeat.o(1963);
            }

            @Override
            public void onScroll() {
                MethodBeat.i(1964);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 9591, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.proceed) {
                        MethodBeat.o(1964);
                        return;
                    }
                }
                if (TimerView.this.listener != null) {
                    TimerView.this.listener.onPlayPause();
                }
                MethodBeat.o(1964);
            }

            @Override
            public void onTouchUp() {
                MethodBeat.i(1965);
                if (sMethodTrampoline != null) {
                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 9592, this, new Object[0], Void.TYPE);
                    if (invoke.handled && !invoke.proceed) {
                        MethodBeat.o(1965);
                        return;
                    }
                }
                // Touch up reports onPlayPause after a 30 ms delay; the Runnable checks the
                // listener when it runs, so a release in between suppresses the call.
                TimerView.this.postDelayed(new Runnable() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void run() {
                        MethodBeat.i(1966);
                        if (sMethodTrampoline != null) {
                            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9593, this, new Object[0], Void.TYPE);
                            if (invoke.handled && !invoke.proceed) {
                                MethodBeat.o(1966);
                                return;
                            }
                        }
                        if (TimerView.this.listener != null) {
                            TimerView.this.listener.onPlayPause();
                        }
                        MethodBeat.o(1966);
                    }
                }, 30);
                MethodBeat.o(1965);
            }
        });
        MethodBeat.o(1941);
    }

    public void reset() {
        MethodBeat.i(1942);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9574, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1942);
                return;
            }
        }
        // This is the only place the countdown is started, so start(duration) must have built the
        // timer first or reset does nothing to it.
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
        // Clearing the source means the next updateSource call with a URL other than the cleared
        // value can resume the countdown.
        this.currentSource = "";
        MethodBeat.o(1942);
    }

    public void updateSource(String url) {
        MethodBeat.i(1943);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9575, this, new Object[]{url}, Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1943);
                return;
            }
        }
        // Resumes only when the URL differs from the one recorded by setSource, a timer exists and
        // the loading animation has not reached 1.0, so a finished countdown is never resumed.
        if (!TextUtils.equals(this.currentSource, url) && this.countDownTimer != null && this.imageLoading != null && this.imageLoading.getProgress() < 1.0f) {
            this.countDownTimer.resume();
        }
        MethodBeat.o(1943);
    }

    public void pause() {
        MethodBeat.i(1944);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9576, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1944);
                return;
            }
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.getMillisLeft();
        }
        // nlView is paused and set to 8 (View.GONE); the next setLoadingProgress makes it visible
        // and resumes it.
        this.nlView.pauseAnimation();
        this.nlView.setVisibility(8);
        MethodBeat.o(1944);
    }

    public void release() {
        MethodBeat.i(1945);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9577, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1945);
                return;
            }
        }
        // The position must be read before the timer is nulled below, because
        // getCurrentProgressTime returns -1 once countDownTimer is null.
        pause();
        long progress = getCurrentProgressTime();
        // A value of 0 may be stored here, and start treats 0 as no saved position.
        if (progress != -1) {
            PreferenceUtils.putLong("timer_last_position", progress);
        }
        if (this.countDownTimer != null) {
            // Nulling the timer makes the next start(duration) build a fresh CountdownTimer
            // instead of retiming this one.
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.savedProgress != null) {
            this.savedProgress.set(0);
        }
        this.imageLoading.cancelAnimation();
        this.completeView.cancelAnimation();
        this.nlView.cancelAnimation();
        MethodBeat.o(1945);
    }

    public void showBackground(int score) {
        MethodBeat.i(1946);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9578, this, new Object[]{Integer.valueOf(score)}, Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1946);
                return;
            }
        }
        // Plays the completion animation, then hands the score and the loading view to
        // ScoreFloatAnimator.
        this.completeView.playAnimation();
         if (this.imageLoading != null) {
             // The cast requires the view's context to be an Activity; any other context throws
             // ClassCastException.
             ScoreFloatAnimator.showPlusScore((Activity) getContext(), score, this.imageLoading);
         }
        MethodBeat.o(1946);
    }

    public void start(int duration) {
        MethodBeat.i(1947);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9579, this, new Object[]{Integer.valueOf(duration)}, Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1947);
                return;
            }
        }
        long realFuture;
        // duration is in seconds, for example 30 becomes 30000 ms. The multiplication is done in
        // int arithmetic before widening.
        long finalFuture = (long) (duration * 1000);
        // Continue from the position stored when the view was last released
        long progress = PreferenceUtils.getLong("timer_last_position", 0);
        if (progress > 0) {
            realFuture = finalFuture - progress;
            PreferenceUtils.putLong("timer_last_position", 0);
        } else {
            // With no saved position, the run continues from the live progress; -1 or 0 leaves the
            // full length.
            long currProgress = getCurrentProgressTime();
            if (currProgress > 0) {
                realFuture = finalFuture - currProgress;
            } else {
                realFuture = finalFuture;
            }
        }
        // Keeping the full length here lets onTick turn the shorter countdown back into overall
        // progress: with realFuture 18000, the first tick gives 30000 - 18000 = 12000 elapsed, a
        // ratio of 0.4.
        this.totalDuration = finalFuture;

        // An existing timer keeps its callbacks and only receives the new length.
        if (this.countDownTimer == null) {
            this.countDownTimer = new CountdownTimer(realFuture, this.tickInterval) {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void onTick(long millisUntilFinished) {
                    MethodBeat.i(1967);
                    if (sMethodTrampoline != null) {
                        TrampolineResult invoke = sMethodTrampoline.invoke(1, 9594, this, new Object[]{Long.valueOf(millisUntilFinished)}, Void.TYPE);
                        if (invoke.handled && !invoke.proceed) {
                            MethodBeat.o(1967);
                            return;
                        }
                    }
                    // savedProgress counts only the ticks of this countdown, while the value
                    // passed on includes any resumed offset.
                    TimerView.this.savedProgress.addAndGet((long) TimerView.this.tickInterval);
                    TimerView.this.setLoadingProgress(TimerView.this.totalDuration - millisUntilFinished);
                    MethodBeat.o(1967);
                }

                @Override
                public void onFinish() {
                    MethodBeat.i(1968);
                    if (sMethodTrampoline != null) {
                        TrampolineResult invoke = sMethodTrampoline.invoke(1, 9595, this, new Object[0], Void.TYPE);
                        if (invoke.handled && !invoke.proceed) {
                            MethodBeat.o(1968);
                            return;
                        }
                    }
                    // Zeroing totalDuration marks the run as over for getCurrentProgressTime, so a
                    // later release saves no position.
                    TimerView.this.savedProgress.set(0);
                    TimerView.this.totalDuration = 0;
                    // Forces the loading animation to its end, since the last tick may leave it
                    // short of 1.0.
                    TimerView.this.imageLoading.setProgress(1.0f);
                    if (TimerView.this.listener != null) {
                        TimerView.this.listener.onPlayStart();
                    }
                    MethodBeat.o(1968);
                }
            };
        } else {
            this.countDownTimer.setMillisInFuture(realFuture);
        }
        MethodBeat.o(1947);
    }

    private void setLoadingProgress(long currentTime) {
        MethodBeat.i(1948);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9580, this, new Object[]{Long.valueOf(currentTime)}, Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1948);
                return;
            }
        }
        try {
            // Elapsed divided by total gives the animation progress, for example 12000 / 30000 =
            // 0.4.
            float progress = (float) DecimalUtils.divide(currentTime, this.totalDuration, 5);
            if (this.imageLoading != null) {
                this.imageLoading.setProgress(progress);
            }
            // nlView is shown and restarted on every tick, which undoes the hiding that pause did.
            this.nlView.setVisibility(View.VISIBLE);
            if (!this.nlView.isAnimating()) {
                this.nlView.resumeAnimation();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        MethodBeat.o(1948);
    }

    private long getCurrentProgressTime() {
        MethodBeat.i(1949);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9581, this, new Object[0], Long.TYPE);
            if (invoke.handled && !invoke.proceed) {
                long result = ((Long) invoke.result).longValue();
                MethodBeat.o(1949);
                return result;
            }
        }
        // -1 means there is no run to report: no timer yet, a released timer, or a finished run
        // with totalDuration 0.
        if (this.countDownTimer == null || this.totalDuration <= 0) {
            MethodBeat.o(1949);
            return -1;
        } else if (this.countDownTimer != null && this.countDownTimer.isPaused() && this.totalDuration > 0) {
            // When paused with time left, elapsed is worked out from the remaining time: total
            // 30000 with 18000 remaining gives 12000.
            long remainTime = this.countDownTimer.getPausedRemaining();
            if (remainTime > 0) {
                long elapsed = this.totalDuration - remainTime;
                MethodBeat.o(1949);
                return elapsed;
            }
        }
        // Otherwise, including a pause with nothing remaining, the tick-counted total is returned.
        long saved = this.savedProgress.get();
        MethodBeat.o(1949);
        return saved;
    }

    public View getBackgroundView() {
        MethodBeat.i(1950);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9582, this, new Object[0], View.class);
            if (invoke.handled && !invoke.proceed) {
                View result = (View) invoke.result;
                MethodBeat.o(1950);
                return result;
            }
        }
        // The loading animation view serves as the background view.
        LottieAnimationView imageLoading = this.imageLoading;
        MethodBeat.o(1950);
        return imageLoading;
    }

    /**
     * Reached from a tap or a long press. It reports a stop and leaves the timer itself untouched.
     */
    private void notifyFinished() {
        MethodBeat.i(1951);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9583, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1951);
                return;
            }
        }
        // Only the listener is told; the countdown keeps its state.
        if (this.listener != null) {
            this.listener.onPlayStop();
        }
        MethodBeat.o(1951);
    }

    private final String coinUrl = "https://static.timer.example/json/timer_ui_coin_one.json";
    private final String loadingUrl = "https://static.timer.example/json/timer_ui_loading_one.json";
    private final String auxiliaryUrl = "https://static.timer.example/json/timer_ui_loading_one_auxiliary.json";

    public void setSource(String url) {
        MethodBeat.i(1952);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9584, this, new Object[]{url}, Void.TYPE);
            if (invoke.handled && !invoke.proceed) {
                MethodBeat.o(1952);
                return;
            }
        }
        // Switching sources pauses the view first and then records the URL that updateSource
        // compares against.
        pause();
        this.currentSource = url;
        MethodBeat.o(1952);
    }
}
