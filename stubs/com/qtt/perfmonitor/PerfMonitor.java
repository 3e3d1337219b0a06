/*
 * Stand-in for the maker's performance monitor SDK (not served): a monitoring service, not rebuilt. It keeps the
 * plugins it is built with and starts nothing, so that the app's own set-up runs.
 */
package com.qtt.perfmonitor;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class PerfMonitor {
    private static PerfMonitor installed;
    private static Object logger;

    private final List<Object> plugins;

    private PerfMonitor(List<Object> plugins) {
        this.plugins = plugins;
    }

    public static boolean isInstalled() {
        return installed != null;
    }

    public static void init(PerfMonitor monitor) {
        installed = monitor;
    }

    public static void setLogger(Object log) {
        logger = log;
    }

    public static final class Builder {
        private final List<Object> plugins = new ArrayList<>();

        public Builder(Application application) {
        }

        public Builder addPlugin(Object plugin) {
            plugins.add(plugin);
            return this;
        }

        public PerfMonitor build() {
            return new PerfMonitor(plugins);
        }
    }
}
