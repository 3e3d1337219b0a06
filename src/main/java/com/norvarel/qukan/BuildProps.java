/*
 * Read-only key-to-object property contract, plus a checked NotFoundException and a Builder that
 * fills a MapBuildProps through chained put calls before build hands it out. The Builder's methods
 * first offer each call to its own static trampoline.
 */
package com.norvarel.qukan;

import java.util.Map;

public interface BuildProps {
    Map<String, Object> getAll();

    Object get(String key);

    class NotFoundException extends Exception {
        public NotFoundException() {
        }

        public NotFoundException(String msg) {
            super(msg);
        }

        public NotFoundException(String msg, Throwable cause) {
            super(msg, cause);
        }

        public NotFoundException(Throwable cause) {
            super(cause);
        }
    }

    class Builder {
        public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;
        /**
         * Created once per builder; every put writes here and build returns this same instance.
         */
        private MapBuildProps store = new MapBuildProps();

        public Builder put(String key, Object value) {
            com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
            if (localMethodTrampoline != null) {
                com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5558, this, new Object[]{key, value}, Builder.class);
                if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                    return (Builder)localTrampolineResult.result;
                }
            }
            // MapBuildProps stores into a ConcurrentHashMap, so a null key or value throws
            // NullPointerException here.
            store.put(key, value);
            return this;
        }

        public BuildProps build() {
            com.norvarel.qukan.patch.MethodTrampoline localMethodTrampoline = sMethodTrampoline;
            if (localMethodTrampoline != null) {
                com.norvarel.qukan.patch.TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5559, this, new Object[0], BuildProps.class);
                if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                    return (BuildProps)localTrampolineResult.result;
                }
            }
            // Hands out the store itself rather than a copy, so a put on the builder after build
            // still changes the returned props.
            return store;
        }
    }
}
