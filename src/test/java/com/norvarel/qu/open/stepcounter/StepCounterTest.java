/*
 * Checks how the step counter turns raw cumulative sensor readings into a count for today that a
 * page can ask for. setUp declares the step-counter feature and registers a shadow
 * TYPE_STEP_COUNTER sensor. Starting the QApp then starts the counter, so sensor events sent
 * afterwards reach it. The page sends "getStepCount" and reads todayStepCount, recordStepCount
 * (the day's baseline) and countSensor. The second test seeds the preferences with an old baseline
 * to show that it is dropped.
 */
package com.norvarel.qu.open.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.PageSide;
import com.norvarel.qu.open.QWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;
    private Sensor stepCounter;

    @Before
    public void setUp() {
        // Without this feature flag the counter would treat the device as having no step sensor.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
    }

    @Test
    public void pageGetsTodaysStepsAgainstTheDaysBaseline() throws Exception {
        // the app starts its web SDK, which starts the step counter
        PageSide.startQApp(new IH5LocaleBridge() {
        });

        // The first reading, 1000, becomes the day's baseline. The second, 1250, gives 1250 - 1000
        // = 250 steps today, as asserted below.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{1000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{1250}).build());

        JSONObject steps = PageSide.call(new QWebView(app), "getStepCount", "{}").getJSONObject("payload");
        assertEquals(250, steps.getInt("todayStepCount"));
        assertEquals(1000, steps.getInt("recordStepCount"));
        // countSensor is compared as the string "1", not as a number.
        assertEquals("1", steps.getString("countSensor"));
    }

    @Test
    public void aBaselineFromTheSameDayOfLastMonthIsNotReused() throws Exception {
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // The stored date key equals today, so only the first-time stamp, one month back, can mark
        // the baseline as stale. Reusing the stored 1000 would report 5000 - 1000 = 4000.
        PreferenceUtils.putValue(app, "key_record_step_date", (long) TodayStepCounter.getCurrentDay());
        PreferenceUtils.putValue(app, "key_today_first_time", monthAgo.getTimeInMillis());
        PreferenceUtils.putValue(app, "key_record_step_counter", 1000);

        PageSide.startQApp(new IH5LocaleBridge() {
        });
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{5000}).build());

        JSONObject steps = PageSide.call(new QWebView(app), "getStepCount", "{}").getJSONObject("payload");
        // The stale baseline is replaced by the new reading, 5000, so today counts 5000 - 5000 =
        // 0.
        assertEquals(0, steps.getInt("todayStepCount"));
        assertEquals(5000, steps.getInt("recordStepCount"));
    }
}
