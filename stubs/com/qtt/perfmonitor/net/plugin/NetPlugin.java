/* Stand-in for the perf monitor SDK's network plugin (see com.qtt.perfmonitor.PerfMonitor). */
package com.qtt.perfmonitor.net.plugin;

import com.qtt.perfmonitor.net.config.NetConfig;

public final class NetPlugin {
    private static final NetPlugin INSTANCE = new NetPlugin();
    private NetConfig config;

    public static NetPlugin getInstance() {
        return INSTANCE;
    }

    public void setConfig(NetConfig config) {
        this.config = config;
    }
}
