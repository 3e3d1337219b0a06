/*
 * Maps route uri strings to Activity or Fragment classes and starts or creates them. initialize
 * must run first. For each module name it reads the CLASSES array of that module's table class,
 * registers each class that carries @Route under its value, and runs init on each @Component
 * class. build wraps a uri in a RouteRequest and with adds extras. go and getFragment both run the
 * global interceptors first, then look the uri up in the shared routes map. Both collections are
 * concurrent, so they can be read while entries are added.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.norvarel.platform.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Resolves a route uri to the Activity or Fragment whose @Route carries it. Each registered module lists its
 * annotated classes in the table class RouteTable_&lt;module&gt; (what an annotation processor would generate).
 */
public final class Router {
    private static final String TAG = "Router";
    private static final Map<String, Class<?>> routes = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so an interceptor added during a resolve does not disturb a loop that is
     * already running.
     */
    private static final List<RouteInterceptor> interceptors = new CopyOnWriteArrayList<>();

    private Router() {
    }

    public static void initialize(Configuration configuration) {
        for (String module : configuration.modules) {
            String[] classes;
            try {
                // The table class is found by name in this package; for example, module "task"
                // loads RouteTable_task. A missing class or field is only logged, and the module
                // is skipped.
                classes = (String[]) Class.forName(Router.class.getPackage().getName() + ".RouteTable_" + module)
                        .getField("CLASSES").get(null);
            } catch (Exception e) {
                Logger.log(TAG, "no route table for module " + module);
                continue;
            }
            for (String name : classes) {
                // Each class has its own try, so one class that cannot be loaded or built does not
                // stop the rest of the module.
                try {
                    Class<?> cls = Class.forName(name);
                    Route route = cls.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.value(), cls);
                    }
                    // A @Component class needs an accessible no-argument constructor and must
                    // extend AbsLifecycle; if either is missing, the exception is caught and
                    // logged.
                    if (cls.getAnnotation(Component.class) != null) {
                        ((AbsLifecycle) cls.newInstance()).init();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "module " + module + ": " + e);
                }
            }
        }
    }

    public static void addGlobalInterceptor(RouteInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static IRouter build(String uri) {
        // Uri.parse does not validate, so an unknown uri shows up only later, as a failed lookup.
        return new RealRouter(new RouteRequest(Uri.parse(uri)));
    }

    private static class RealRouter implements IRouter {
        private final RouteRequest request;

        RealRouter(RouteRequest request) {
            this.request = request;
        }

        @Override
        public IRouter with(Bundle extras) {
            if (extras != null) {
                // Extras are merged, so calling with twice keeps earlier keys unless a later
                // bundle overwrites them.
                request.extras.putAll(extras);
            }
            return this;
        }

        @Override
        public void go(Context context) {
            Class<?> target = resolve(context);
            // A consumed or unknown route starts nothing, and the caller is not told.
            if (target == null) {
                return;
            }
            Intent intent = new Intent(context, target).putExtras(request.extras).addFlags(request.flags);
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public Object getFragment(Object source) {
            Class<?> target = resolve(source);
            if (target == null) {
                return null;
            }
            try {
                Fragment fragment = (Fragment) target.newInstance();
                // The fragment receives the request's own Bundle as its arguments, not a copy.
                fragment.setArguments(request.extras);
                return fragment;
            } catch (Exception e) {
                Logger.e(TAG, "cannot create " + target.getName() + ": " + e);
                return null;
            }
        }

        /** Runs the global interceptors (true consumes the route), then finds the target. */
        private Class<?> resolve(Object context) {
            for (RouteInterceptor interceptor : interceptors) {
                if (interceptor.intercept(context, request)) {
                    return null;
                }
            }
            // The lookup uses the full uri string, so a query or a trailing slash makes it miss
            // unless the @Route value has the same text.
            Class<?> target = routes.get(request.uri.toString());
            if (target == null) {
                Logger.e(TAG, "no route for " + request.uri);
            }
            return target;
        }
    }
}
