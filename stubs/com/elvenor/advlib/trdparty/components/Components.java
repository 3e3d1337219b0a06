/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) component registry: the app registers the views
 * the SDK creates by name (the video ad's player, "AdVideoView").
 */
package com.elvenor.advlib.trdparty.components;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Components {
    private static final Components INSTANCE = new Components();
    private final Map<String, ComponentCallback> components = new ConcurrentHashMap<>();

    public interface ComponentCallback {
        <T> T newInstance(Object... objects);
    }

    public static Components getInstance() {
        return INSTANCE;
    }

    public void putComponents(String name, ComponentCallback callback) {
        components.put(name, callback);
    }

    /** A new component of that name, or null when none is registered. */
    public <T> T newComponent(String name, Object... objects) {
        ComponentCallback callback = components.get(name);
        return callback == null ? null : callback.<T>newInstance(objects);
    }
}
