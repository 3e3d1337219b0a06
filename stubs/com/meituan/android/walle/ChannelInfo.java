/*
 * Stand-in for Walle's ChannelInfo (Walle is not served): the channel an APK carries.
 */
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
