/*
 * Collects module names for Router.initialize through a Builder, keeping them in the order they
 * were registered, duplicates included.
 */
package com.norvarel.framework.router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The modules whose routes and components Router.initialize loads.
 */
public class Configuration {
    final List<String> modules;

    private Configuration(List<String> modules) {
        this.modules = modules;
    }

    public static class Builder {
        private final List<String> modules = new ArrayList<>();

        public Builder registerModules(String... names) {
            modules.addAll(Arrays.asList(names));
            return this;
        }

        public Configuration build() {
            // The builder's own list is handed over, so modules registered on the same builder
            // after build also appear in the built configuration.
            return new Configuration(modules);
        }
    }
}
