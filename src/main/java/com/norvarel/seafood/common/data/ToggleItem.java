package com.norvarel.seafood.common.data;

/**
 * EventBus event of the cold start popup: enabled when the popup carries coins, label is its url.
 */
public class ToggleItem {
    public final boolean enabled;
    public final String label;

    public ToggleItem(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
