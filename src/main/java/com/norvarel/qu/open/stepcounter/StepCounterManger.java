/*
 * Keeps one process-wide step-sensor session. get() hands out a shared instance created on first
 * use, init registers a TodayStepCounter as the listener on the device step-counter sensor, the
 * getters read from that counter, and releaseStepCounter unregisters it. init must run first with
 * a Context; until it succeeds, every getter returns a fallback value: 0 steps, or the current
 * time. Every method first offers the call to the static sMethodTrampoline, whose result replaces
 * the method body when it reports the call handled.
 */
package com.norvarel.qu.open.stepcounter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class StepCounterManger {
    /**
     * Optional hook read at the top of each method; while it is null, every method runs its own
     * body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Set only on API 19 and above; release needs it together with mTodayStepCounter before it
     * unregisters anything.
     */
    private Sensor mCountSensor;
    private SensorManager mSensorManager;
    /**
     * Null until init registers it and null again after a full release; the getters test it to
     * choose between real counts and fallbacks.
     */
    private TodayStepCounter mTodayStepCounter;
    private Context mContext;

    private StepCounterManger() {

    }

    private static StepCounterManger sStepCounterManger;

    /**
     * Synchronized so that two concurrent first calls cannot create two instances; the instance is
     * never reset once created.
     */
    public static synchronized StepCounterManger get() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(41, 5270, null, new Object[0], StepCounterManger.class);
            // The hook's answer is used only when it handled the call and did not ask for
            // fallback; in every other case the normal body below runs.
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return (StepCounterManger) localTrampolineResult.result;
            }
        }
        if (sStepCounterManger == null) {
            sStepCounterManger = new StepCounterManger();
        }
        return sStepCounterManger;
    }

    public void init(Context context) {

        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5271, this, new Object[]{context}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // mContext must be assigned before the support check, because isSupportStepCountSensor
        // answers false while mContext is null.
        mContext = context;
        if (!isSupportStepCountSensor()) {
            return;
        }

        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // The counter is created before the API check, so below API 19 the getters read a counter
        // that never receives events: 0 steps today and the stored baseline.
        mTodayStepCounter = new TodayStepCounter(context);
        // Sensor.TYPE_STEP_COUNTER exists from API 19, so below that no listener is registered.
        if (Build.VERSION.SDK_INT >= 19) {
            mCountSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mSensorManager.registerListener(mTodayStepCounter, mCountSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    public int getTodayStepCount() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5272, this, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Integer) localTrampolineResult.result).intValue();
            }
        }
        // Before init, or on a device without the feature, no counter exists and 0 is reported.
        if (mTodayStepCounter == null) {
            return 0;
        }
        return mTodayStepCounter.getTodayStepCount();
    }

    public int getRecordStepCount() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5273, this, new Object[0], Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Integer) localTrampolineResult.result).intValue();
            }
        }
        if (mTodayStepCounter == null) {
            return 0;
        }
        return mTodayStepCounter.getRecordStepCount();
    }

    public long getTodayFirstTime() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5274, this, new Object[0], Long.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Long) localTrampolineResult.result).longValue();
            }
        }
        // Without a counter the current time is returned, as if today's tracking began now.
        if (mTodayStepCounter == null) {
            return System.currentTimeMillis();
        }
        return mTodayStepCounter.getTodayFirstTime();
    }

    public void releaseStepCounter() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5275, this, new Object[0], Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }
        // mContext is cleared in every case, so isSupportStepCountSensor answers false until init
        // runs again.
        mContext = null;
        // Unregistering needs both the listener and the sensor; if either is null, the remaining
        // references are left in place and the getters keep reading the counter.
        if (mTodayStepCounter != null && mCountSensor != null) {
            mSensorManager.unregisterListener(mTodayStepCounter, mCountSensor);
            mCountSensor = null;
            mTodayStepCounter = null;
            mSensorManager = null;
        }
    }

    @TargetApi(19)
    public boolean isSupportStepCountSensor() {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5276, this, new Object[0], Boolean.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return ((Boolean) localTrampolineResult.result).booleanValue();
            }
        }
        if (mContext == null) {
            return false;
        }
        // Checks the declared step-counter system feature through the package manager, not whether
        // getDefaultSensor finds a sensor.
        return mContext.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");
    }
}
