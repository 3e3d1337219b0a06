package com.norvarel.open.qbase.perf;

/**
 * Settings the performance monitor's plugins are built from: app key, channel, FPS sample interval and the
 * log hosts (semicolon-separated).
 */
public class PerfConfig {
    public final String appKey;
    public final String channelId;
    public final int sampleInterval;
    public final String logHosts;

    public PerfConfig(String appKey, String channelId, int sampleInterval, String logHosts) {
        this.appKey = appKey;
        this.channelId = channelId;
        this.sampleInterval = sampleInterval;
        this.logHosts = logHosts;
    }

    /** FPS is sampled only with a positive interval. */
    public boolean isFpsEnabled() {
        return sampleInterval > 0;
    }

    /** Method traces go to the log hosts, so they need one. */
    public boolean isMethodTraceEnabled() {
        return logHosts != null && !logHosts.isEmpty();
    }

    public boolean isStartupEnabled() {
        return true;
    }
}
