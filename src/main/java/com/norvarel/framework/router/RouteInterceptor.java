package com.norvarel.framework.router;

/**
 * A global hook run before each route is started; true consumes the route.
 */
public interface RouteInterceptor {
    boolean intercept(Object context, RouteRequest request);
}
