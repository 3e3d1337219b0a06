/*
 * Checks the app's routing as set up at start. The panel fragment factory from ServiceManager
 * yields a TaskFragment with its task URL. Activity routes start their activity with the given
 * extras. Unknown routes start nothing and give no fragment.
 */
package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.personal.setting.SettingActivity;
import com.norvarel.seafood.common.page.ActivityPanelFragmentFactory;
import com.norvarel.seafood.main.MainActivity;
import com.norvarel.task.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The routes of the app's own tables (RouteTable_&lt;module&gt;) and its SeafoodRouteInterceptor, as the app's start
 * (TrunkApp) registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void declaredRoutesOpenTheirActivityAndFragmentAndAnUnknownRouteOpensNothing() {
        // setup() runs the host through create, start and resume before it is used to build
        // fragments.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment tab = ServiceManager.getService(ActivityPanelFragmentFactory.class).createFragment(host);
        assertTrue(tab instanceof TaskFragment);
        assertEquals("https://h5.app.example/web/inapp/taskcenter/index.html", tab.getArguments().getString("task_url"));

        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("from", "push");
        Router.build("seafood://app/activity/main").with(extras).go(app);
        // getNextStartedActivity takes intents off the shadow's queue, so each call sees the
        // activity started by the route just before it, and a later null means that route started
        // none.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("from"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);   // a home route
        Router.build("seafood://app/activity/setting").go(app);
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // The setting route is not a home route, so the CLEAR_TOP bit stays off.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Router.build("seafood://app/activity/unknown").go(app);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // A fragment route that is not declared returns null rather than throwing.
        assertNull(Router.build("seafood://app/fragment/unknown").getFragment(host));
    }
}
