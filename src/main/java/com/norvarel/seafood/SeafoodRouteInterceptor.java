/*
 * Routes requests through one shared interceptor. intercept lets an installed MethodTrampoline
 * decide the result when it claims the call without pass-through, and otherwise defers to
 * TrunkApp.filterRoute. MethodBeat.i and MethodBeat.o bracket the body with the same id.
 */
package com.norvarel.seafood;

import com.norvarel.framework.router.RouteInterceptor;
import com.norvarel.framework.router.RouteRequest;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class SeafoodRouteInterceptor implements RouteInterceptor {
    public static MethodTrampoline sMethodTrampoline;
    static final RouteInterceptor INSTANCE;

    static {
        MethodBeat.i(550);
        // Built once in the static initializer; the private constructor keeps it the only
        // instance.
        INSTANCE = new SeafoodRouteInterceptor();
        MethodBeat.o(550);
    }

    private SeafoodRouteInterceptor() {
    }

    @Override
    public boolean intercept(Object context, RouteRequest request) {
        MethodBeat.i(549);
        MethodTrampoline sMethodTrampoline = SeafoodRouteInterceptor.sMethodTrampoline;
        TrampolineResult trampolineResult;
        boolean routeHandled;
        // Short-circuiting means invoke runs only when a trampoline is installed, and a
        // pass-through result still falls back to filterRoute.
        if (sMethodTrampoline != null
                && (trampolineResult = sMethodTrampoline.invoke(1, 8105, this, new Object[]{context, request}, boolean.class)).intercepted
                && !trampolineResult.passThrough) {
            routeHandled = (Boolean) trampolineResult.result;
        } else {
            routeHandled = TrunkApp.filterRoute(context, request);
        }
        MethodBeat.o(549);
        return routeHandled;
    }
}
