package com.norvarel.framework.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's service registry: one implementation per interface, registered where the app starts its components.
 */
public final class ServiceManager {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void register(Class<T> service, T implementation) {
        services.put(service, implementation);
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }

    public static <T> T get(Class<T> service) {
        return getService(service);
    }
}
