/* Stand-in for the perf monitor SDK's trace settings (see com.qtt.perfmonitor.PerfMonitor). */
package com.qtt.perfmonitor.trace.config;

import com.norvarel.open.qbase.perf.PerfConfig;

public final class TraceConfig {
    public PerfConfig config;
    public boolean fps, methodTrace, startup, netTrace;

    public static final class Builder {
        private final TraceConfig built = new TraceConfig();

        public Builder config(PerfConfig config) {
            built.config = config;
            return this;
        }

        public Builder enableFps(boolean enabled) {
            built.fps = enabled;
            return this;
        }

        public Builder enableMethodTrace(boolean enabled) {
            built.methodTrace = enabled;
            return this;
        }

        public Builder enableStartup(boolean enabled) {
            built.startup = enabled;
            return this;
        }

        public Builder enableNetTrace(boolean enabled) {
            built.netTrace = enabled;
            return this;
        }

        public TraceConfig build() {
            return built;
        }
    }
}
