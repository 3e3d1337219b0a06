package com.norvarel.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.router.support.AbsLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    static int componentInits;

    @Route("seafood://app/activity/main")
    public static class MainScreen extends Activity {
    }

    @Route("seafood://app/fragment/home/task")
    public static class TaskTab extends Fragment {
    }

    @Component("routertest")
    public static class TestComponent extends AbsLifecycle {
        @Override
        public void init() {
            componentInits++;
        }
    }

    interface FragmentFactory {
        Fragment createFragment(Activity activity);
    }

    @Test
    public void aRegisteredServiceBuildsTheRoutedFragmentAndGoStartsTheRoutedActivity() {
        Router.initialize(new Configuration.Builder().registerModules("routertest").build());
        assertEquals(1, componentInits);
        // as SeafoodRouteInterceptor: home routes get FLAG_ACTIVITY_CLEAR_TOP, nothing is consumed
        Router.addGlobalInterceptor((context, request) -> {
            if ("seafood://app/activity/main".equals(request.getUri().toString())) {
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            return false;
        });
        FragmentFactory factory = activity -> {
            Bundle bundle = new Bundle();
            bundle.putString("task_url", "https://h5.example/task");
            IRouter router = Router.build("seafood://app/fragment/home/task");
            router.with(bundle);
            return (Fragment) router.getFragment(activity);
        };
        ServiceManager.register(FragmentFactory.class, factory);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Fragment tab = ServiceManager.getService(FragmentFactory.class).createFragment(host);
        assertTrue(tab instanceof TaskTab);
        assertEquals("https://h5.example/task", tab.getArguments().getString("task_url"));

        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("from", "push");
        Router.build("seafood://app/activity/main").with(extras).go(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("from"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Router.build("seafood://app/activity/unknown").go(app);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertSame(factory, ServiceManager.get(FragmentFactory.class));
    }
}

/**
 * Route table of the test module "routertest".
 */
final class RouteTable_routertest {
    public static final String[] CLASSES = {
            "com.norvarel.framework.router.RouterTest$MainScreen",
            "com.norvarel.framework.router.RouterTest$TaskTab",
            "com.norvarel.framework.router.RouterTest$TestComponent",
    };
}
