/* Stand-in for the perf monitor SDK's business-trace plugin (see com.qtt.perfmonitor.PerfMonitor). */
package com.qtt.perfmonitor.biz.core;

import android.app.Application;

public class BizPlugin {
    public BizPlugin(Application application) {
    }
}
