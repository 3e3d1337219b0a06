package com.norvarel.seafood.common.utils;

import android.graphics.Color;

/**
 * Status bar set-up of a BaseActivity. By default the bar is translucent over the content with a
 * tinted (dark) content; pages turn parts off through the Builder.
 */
public class BarConfig {
    public boolean fitsSystemWindows = true;
    public boolean translucentStatus = true;
    public boolean statusBarTint = true;
    public boolean darkMode;
    public int statusBarColor = Color.TRANSPARENT;

    public static class Builder {
        private final BarConfig config = new BarConfig();

        public Builder translucentStatus(boolean translucentStatus) {
            config.translucentStatus = translucentStatus;
            return this;
        }

        public Builder statusBarTint(boolean statusBarTint) {
            config.statusBarTint = statusBarTint;
            return this;
        }

        public Builder darkMode(boolean darkMode) {
            config.darkMode = darkMode;
            return this;
        }

        public Builder fitsSystemWindows(boolean fitsSystemWindows) {
            config.fitsSystemWindows = fitsSystemWindows;
            return this;
        }

        public BarConfig build() {
            return config;
        }
    }
}
