/*
 * Turns the step-counter sensor's running total into a count for the current day. It stores a
 * per-day baseline through PreferenceUtils so the baseline outlives the process. The constructor
 * loads the stored baseline and day. onSensorChanged then either subtracts the baseline from each
 * new total or takes a fresh baseline when the day changes, and the getters read the results.
 * Three preference keys hold the shared state: the baseline total, the day of month it was taken
 * on, and the time today's tracking began. Every method except the constructor and isToday first
 * offers the call to sMethodTrampoline.
 */
package com.norvarel.qu.open.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Calendar;

public class TodayStepCounter
        implements SensorEventListener {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Baseline: the sensor total at the start of today's tracking, from which today's steps are
     * measured.
     */
    private int mRecordStep = -1;
    /**
     * Day of month on which the baseline was taken, as returned by getCurrentDay.
     */
    private long mRecordDay;
    /**
     * Latest count for today; it stays 0 until an event arrives.
     */
    private int mTodayStep;
    private Context mContext;

    public TodayStepCounter(Context context) {
        mContext = context;
        mRecordDay = PreferenceUtils.getLong(mContext, "key_record_step_date", 0L);
        mRecordStep = PreferenceUtils.getInt(mContext, "key_record_step_counter", 0);
    }

    public void onSensorChanged(SensorEvent event) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5277, this, new Object[]{event}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // The step counter reports one running total in values[0] as a float, which is truncated
        // here.
        int step = (int) event.values[0];
        if (mRecordStep == -1) {
            mRecordStep = PreferenceUtils.getInt(mContext, "key_record_step_counter", 0);
        }
        long day = getCurrentDay();
        // The record counts as the same day only when the stored day of month matches and the
        // stored start time falls on today's calendar date, so a baseline with the same day number
        // in another month is not reused.
        if (mRecordDay == day && isToday(PreferenceUtils.getLong(mContext, "key_today_first_time", 0L))) {
            if (step >= mRecordStep) {
                // Example: a baseline of 1200 and a total of 1500 give 300 steps today.
                mTodayStep = step - mRecordStep;
            } else {
                // A total below the baseline means the sensor's total started over, as after a
                // reboot. The baseline becomes 0 so every step since then counts for today; for
                // example, a total of 40 gives 40.
                mRecordStep = 0;
                mTodayStep = step;
                PreferenceUtils.putValue(mContext, "key_record_step_counter", 0);
            }

        } else {
            // For a new day, or with no valid record, the current total becomes the baseline and
            // the start time is stamped now. Today's count restarts at 0, so the total that
            // triggered this adds no steps.
            PreferenceUtils.putValue(mContext, "key_record_step_date", day);
            PreferenceUtils.putValue(mContext, "key_today_first_time", System.currentTimeMillis());
            PreferenceUtils.putValue(mContext, "key_record_step_counter", step);
            mRecordStep = step;
            mRecordDay = day;
            mTodayStep = 0;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5281, this, new Object[]{sensor, Integer.valueOf(accuracy)}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
    }

    public int getTodayStepCount() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5278, this, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Integer) localTrampolineResult.result).intValue();
            }
        }
        return mTodayStep;
    }

    public int getRecordStepCount() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5279, this, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Integer) localTrampolineResult.result).intValue();
            }
        }
        // Returns the baseline total, not a daily count.
        return mRecordStep;
    }

    public long getTodayFirstTime() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5280, this, new Object[0], Long.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Long) localTrampolineResult.result).longValue();
            }
        }
        // Read from preferences on each call; if no start time has been stored, the current time
        // is returned.
        return PreferenceUtils.getLong(mContext, "key_today_first_time", System.currentTimeMillis());
    }

    /**
     * Compares year and day of year in the default time zone, so two times on the same calendar
     * date match whatever the hour.
     */
    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns only the day of the month, so the same value recurs in other months; onSensorChanged
     * adds the isToday check, which tells those months apart.
     */
    public static int getCurrentDay() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(9, 5282, null, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Integer) localTrampolineResult.result).intValue();
            }
        }
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
