/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) listener types.
 */
package com.elvenor.advlib.core;

import android.os.Bundle;

public class ICliUtils {

    public interface AdContentListener {
        void onContentDelivered(ICliBundle bundle);
    }

    public interface BannerStateListener {
        void onADShown();

        void onADDeliveredResult(boolean delivered, String message);

        void onADEventTriggered(int eventType, Bundle bundle);
    }
}
