/*
 * Mutable BuildProps backed by a concurrent map, with typed readers that turn stored objects into
 * strings or booleans. getString and getBoolean read through get rather than the map, so a
 * subclass overriding get, such as the merged view, changes what they see. Each method first
 * offers its call to this class's static trampoline and returns the trampoline's result when it is
 * handled and not callOriginal.
 */
package com.norvarel.qukan;

import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapBuildProps implements BuildProps {
    public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;
    /**
     * ConcurrentHashMap allows concurrent reads and writes but rejects null keys and values, so
     * put(key, null) and get(null) throw NullPointerException.
     */
    protected final Map<String, Object> props = new ConcurrentHashMap();

    public void putAll(BuildProps other) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5564, this, new Object[] { other }, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        Map<String, Object> all = other.getAll();
        // Copies the other props' entries in; on a shared key the incoming value wins, and a null
        // or empty map from the other side leaves this one untouched.
        if ((all != null) && (!all.isEmpty())) {
            this.props.putAll(all);
        }
    }

    @Override
    public Map<String, Object> getAll() {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5565, this, new Object[0], Map.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return (Map)localTrampolineResult.result;
            }
        }
        // Returns a fresh copy, so callers may modify the map without touching props, and later
        // puts do not show up in it.
        return new ConcurrentHashMap(this.props);
    }

    @Override
    public Object get(String key) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5567, this, new Object[]{key}, Object.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return localTrampolineResult.result;
            }
        }
        return this.props.get(key);
    }

    public String getString(String key, String defVal) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5568, this, new Object[]{key, defVal}, String.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal))
            {
                return (String) localTrampolineResult.result;
            }
        }
        Object value = get(key);
        if (value != null) {
            // Any stored type is turned into text by concatenation, e.g. Integer 5 becomes "5";
            // only a missing key yields defVal.
            return value + "";
        }
        return defVal;
    }

    public void put(String key, Object value) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5572, this, new Object[]{key, value}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        this.props.put(key, value);
    }

    public boolean getBoolean(String key, boolean defVal) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5573, this, new Object[]{key, defVal}, Boolean.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return ((Boolean) localTrampolineResult.result).booleanValue();
            }
        }
        Object v = get(key);
        if (v == null) {
            return defVal;
        }
        // Boolean values are returned as stored; Strings go through Boolean.parseBoolean, so
        // "TRUE" gives true but "yes" or "1" gives false.
        if (Boolean.class.isInstance(v)) {
            return ((Boolean)v).booleanValue();
        }
        if (String.class.isInstance(v)) {
            return Boolean.parseBoolean(v + "");
        }
        // Any other stored type, such as an Integer, makes this throw instead of returning defVal.
        throw new UnsupportedOperationException();
    }
}
