/* Stand-in for the perf monitor SDK's default log sink (see com.qtt.perfmonitor.PerfMonitor). */
package com.qtt.perfmonitor.utils;

public class DefaultLogger {
}
