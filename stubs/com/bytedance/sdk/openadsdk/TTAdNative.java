/*
 * Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk, not served) ad loader: a rewarded video loads on the
 * main thread, or fails with the error a test gave through failNextLoad.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private static Integer nextErrorCode;
    private static String nextErrorMessage;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** The next load fails with this error (set only by a test). */
    public static synchronized void failNextLoad(int code, String message) {
        nextErrorCode = code;
        nextErrorMessage = message;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final Integer errorCode;
        final String errorMessage;
        synchronized (TTAdNative.class) {
            errorCode = nextErrorCode;
            errorMessage = nextErrorMessage;
            nextErrorCode = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errorCode != null) {
                listener.onError(errorCode, errorMessage);
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }
}
