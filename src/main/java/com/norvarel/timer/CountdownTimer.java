/*
 * Counts down to a deadline on the elapsed-realtime clock, calling onTick once per interval and
 * onFinish when the deadline passes. start fixes the target time and posts message 1, and
 * handleMessage re-posts it until time runs out or cancel sets the flag. getMillisLeft snapshots
 * the remaining time and sets paused, which makes the next delivered message stop the chain;
 * resume rebuilds the target from that snapshot and posts again.
 */
package com.norvarel.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountdownTimer {

    private long millisInFuture;
    private final long countDownInterval;

    private long millisLeft;
    private long targetTime;

    private boolean cancelled = false;
    private boolean paused = false;

    /**
     * The no-argument Handler constructor binds messages to the looper of the thread that
     * constructs the timer.
     */
    private Handler handler = new TickHandler(this);

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Holds the timer through a weak reference, so queued messages do not keep it reachable; once
     * it is collected, delivered messages are dropped.
     */
    private static class TickHandler extends Handler {

        private final WeakReference<CountdownTimer> ownerRef;

        public TickHandler(CountdownTimer owner) {
            ownerRef = new WeakReference<CountdownTimer>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (ownerRef == null || ownerRef.get() == null) {
                return;
            }

            CountdownTimer countdownTimer = ownerRef.get();

            // Locks the same monitor as the synchronized start, so a tick cannot interleave with a
            // restart.
            synchronized (countdownTimer) {
                if (ownerRef.get().paused) {
                    return;
                }

                final long millisLeft = ownerRef.get().targetTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    ownerRef.get().cancel();
                    ownerRef.get().onFinish();
                } else if (millisLeft < ownerRef.get().countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    ownerRef.get().onTick(millisLeft);

                    // The delay is whatever remains of the interval after onTick's own run time.
                    // For example, with an interval of 1000 and an onTick that takes 2500 ms, the
                    // delay is -1500; the loop raises it to 500, skipping the missed tick points.
                    long delay = lastTickStart + ownerRef.get().countDownInterval - SystemClock.elapsedRealtime();

                    // 在某些情况下tick会有延迟，有时delay会小于0，此时应该直接跳到下一个tick点
                    while (delay < 0) delay += ownerRef.get().countDownInterval;

                    // Checked after onTick because the callback may call cancel, and a fresh
                    // message would restart the chain.
                    if (!ownerRef.get().cancelled) {
                        sendMessageDelayed(obtainMessage(1), delay);
                    }

                }
            }
        }
    }

    public final synchronized CountdownTimer start() {
        // A zero or negative duration finishes at once and posts nothing.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.targetTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        cancelled = false;
        paused = false;
        return this;
    }

    /**
     * Reading the time also pauses the timer: only the first call takes a snapshot, and later
     * calls return it unchanged until resume.
     */
    public long getMillisLeft() {

        if (!paused) {
            millisLeft = targetTime - SystemClock.elapsedRealtime();
            paused = true;
        }

        return millisLeft;
    }

    public long resume() {
        if (paused) {
            // Shifts the deadline by the pause length: a 4000 ms snapshot gives a new target of
            // now plus 4000.
            targetTime = millisLeft + SystemClock.elapsedRealtime();

            paused = false;
            // Clears any queued message before posting, so only one tick chain runs.
            handler.removeMessages(1);
            handler.sendMessage(handler.obtainMessage(1));
        }

        return millisLeft;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Update the milliseconds in future
     *
     * @param millis The milliseconds in future
     */
    public void setMillisInFuture(long millis) {
        this.millisInFuture = millis;
        // Zeroing the state and removing every pending message stops a running countdown; nothing
        // runs again until start.
        this.targetTime = 0;
        this.millisLeft = 0;
        this.paused = false;
        this.cancelled = false;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Get remaining milliseconds recorded at the last pause
     *
     * @return The time remaining (in milliseconds) recorded when the timer was last paused.
     */
    public long getPausedRemaining() {
        return millisLeft;
    }
}
