/* Stand-in for the perf monitor SDK's network-trace settings (see com.qtt.perfmonitor.PerfMonitor). */
package com.qtt.perfmonitor.net.config;

import com.norvarel.open.qbase.perf.PerfConfig;

public class NetConfig {
    public final PerfConfig config;
    public final boolean traceEnabled;

    public NetConfig(PerfConfig config, boolean traceEnabled) {
        this.config = config;
        this.traceEnabled = traceEnabled;
    }
}
