/* Stand-in for the perf monitor SDK's trace plugin (see com.qtt.perfmonitor.PerfMonitor): start() traces nothing. */
package com.qtt.perfmonitor.trace;

import com.qtt.perfmonitor.trace.config.TraceConfig;

public class TracePlugin {
    private final TraceConfig config;

    public TracePlugin(TraceConfig config) {
        this.config = config;
    }

    public void start() {
    }
}
