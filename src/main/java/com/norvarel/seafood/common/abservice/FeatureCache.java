/*
 * Keeps feature data in two concurrent maps, a general object cache and a name-keyed map of
 * FeaturesItemModel entries, and exposes only clear through FeatureStore.
 */
package com.norvarel.seafood.common.abservice;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureCache implements FeatureStore {
    public static MethodTrampoline sMethodTrampoline;

    private final Map<Object, Object> cache = new ConcurrentHashMap<>();
    private final Object lock = new Object();

    private final Map<String, FeaturesItemModel> featureItems = new ConcurrentHashMap<>();

    public FeatureCache() {
        MethodBeat.i(579);
        MethodBeat.o(579);
    }

    @Override
    public void clear() {
        MethodBeat.i(580);
        if (sMethodTrampoline != null) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke(1, 8141, this, new Object[]{}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(580);
                return;
            }
        }
        // Only the general cache is emptied here; featureItems keeps its entries, and a trampoline
        // result that handles the call without proceeding skips this clear entirely.
        cache.clear();
        MethodBeat.o(580);
    }


}
