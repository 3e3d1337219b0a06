/*
 * Finds the app's distribution channel name by checking, in order, an in-memory copy, the
 * "ChannelName" preference, and the channel that WalleChannelReader reads from the installed
 * package. When all of these fail it falls back to "ErrorChannel". A channel found by Walle is
 * saved to preferences, so later lookups succeed at the preference step.
 */
package com.norvarel.open.qbase.info;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelHelper {

    /**
     * In-memory copy of the preference value; an empty value counts as not cached, so the full
     * lookup runs again.
     */
    private static String channelName = null;
    public static MethodTrampoline sMethodTrampoline;

    public static String getChannel(Context context) {
        MethodTrampoline trampoline = ChannelHelper.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 3649, null, new Object[]{context}, String.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return (String) patchResult.result;
            }
        }

        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        String channel = PreferenceUtils.getString(context, "ChannelName", "");
        // Caches whatever preferences held, even an empty string, which the emptiness check above
        // treats as a miss.
        channelName = channel;

        if (TextUtils.isEmpty(channel)) {
            ChannelInfo v2ChannelInfo = WalleChannelReader.getChannelInfo(context);
            if (v2ChannelInfo != null) {
                String walleChannel = v2ChannelInfo.getChannel();
                // The Walle value is written to preferences but not to channelName, so the next
                // call reads it back from preferences.
                PreferenceUtils.putString(context, "ChannelName", walleChannel);
                return walleChannel;
            }
            // Reached only when Walle returns null; channel is still empty here, so the fallback
            // name is returned without being stored anywhere.
            if (TextUtils.isEmpty(channel)) {
                channel = "ErrorChannel";
            }
        }

        return channel;
    }
}
