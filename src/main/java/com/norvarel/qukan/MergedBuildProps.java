/*
 * Read view that layers one BuildProps over another: lookups try the overrides first and fall back
 * to the defaults, and getAll combines both. Neither source is copied at construction, so later
 * changes to either show through. Writes via put are refused unless the trampoline takes them.
 */
package com.norvarel.qukan;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 两个BuildProps的混合
 */
public class MergedBuildProps extends MapBuildProps {
    /**
     * Hides MapBuildProps.sMethodTrampoline: the overridden methods here consult this field, while
     * inherited ones such as getString consult the parent's.
     */
    public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;
    private BuildProps overrides; // 覆写的
    private BuildProps defaults; // 默认的

    /**
     * Both arguments must be non-null, since get and getAll call into them without checks.
     */
    public MergedBuildProps(BuildProps overrides, BuildProps defaults) {
        this.overrides = overrides;
        this.defaults = defaults;
    }

    public static BuildProps merge(BuildProps overrides, BuildProps defaults) {
        com.norvarel.qukan.patch.TrampolineResult localTrampolineResult;
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            localTrampolineResult = localMethodTrampoline.invoke(9, 5563, null, new Object[] { overrides, defaults }, BuildProps.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return (BuildProps) localTrampolineResult.result;
            }
        }
        return new MergedBuildProps(overrides, defaults);
    }

    @Override
    public Map<String, Object> getAll() {
        MethodTrampoline trampoline = MergedBuildProps.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(1, 5560, this, new Object[0], Map.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return (Map) localTrampolineResult.result;
            }
        }
        Map ret = new HashMap();
        Map defaultMap = defaults.getAll();
        Map overridesMap = overrides.getAll();
        if ((defaultMap != null) && (!defaultMap.isEmpty())) {
            // Defaults go in first so overrides replace them on shared keys: defaults {a=1, b=2}
            // and overrides {b=3} give {a=1, b=3}; a new HashMap is built on each call.
            ret.putAll(defaultMap);
        }
        if ((overridesMap != null) && (!overridesMap.isEmpty())) {
            ret.putAll(overridesMap);
        }
        return ret;
    }

    @Override
    public Object get(String key) {
        MethodTrampoline trampoline = MergedBuildProps.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(1, 5561, this, new Object[]{key}, Object.class);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return localTrampolineResult.result;
            }
        }
        Object value = this.overrides.get(key);
        // A null from overrides counts as absent, so an override cannot hide a default by mapping
        // to null.
        if (value != null) {
            return value;
        }
        return this.defaults.get(key);
    }

    @Override
    public void put(String key, Object value) {
        com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5562, this, new Object[]{key, value}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return;
            }
        }
        // Without a handling trampoline every put fails, so the merged view can only be filled
        // through its sources.
        throw new UnsupportedOperationException();
    }
}
