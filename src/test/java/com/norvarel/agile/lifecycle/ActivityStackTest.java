/*
 * Checks that once BaseComponentInitializer has run both of its init steps, ActivityStack follows
 * activity lifecycles. The most recently created activity is on top, and destroying it drops it
 * from the list and puts the activity created before it back on top.
 */
package com.norvarel.agile.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.norvarel.agile.base.init.BaseComponentInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void theInitializerTracksActivitiesAndTheNewestIsOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        BaseComponentInitializer initializer = new BaseComponentInitializer(app);
        initializer.initWithContext(app);
        initializer.initWithApplication(app);

        // Only create() is called, so being created is enough for an activity to be listed and to
        // become the top.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        ActivityStack stack = ActivityStack.getInstance();
        assertSame(second.get(), stack.getTopActivity());

        second.destroy();
        assertFalse(stack.getActivities().contains(second.get()));
        assertSame(first.get(), stack.getTopActivity());
    }
}
