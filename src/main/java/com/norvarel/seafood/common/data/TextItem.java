package com.norvarel.seafood.common.data;

/**
 * EventBus event that opens a pushed video by its content id.
 */
public class TextItem {
    public final String pushContentId;

    public TextItem(String pushContentId) {
        this.pushContentId = pushContentId;
    }
}
