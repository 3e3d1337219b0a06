/*
 * A gate called before a request starts. It returns whether the device is online and, when it is
 * not, reports the failure synchronously on the calling thread.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Refuses a request while the device is offline, telling the callback.
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean check(LifecycleProvider context, ResultCallback callback) {
        if (NetworkUtil.isNetworkConnected(App.get())) {
            return true;
        }
        if (callback != null) {
            // The callback is optional; without one, only the false return signals the refusal.
            callback.onFailed(new APIStatus<>(-10000, "network unavailable"));
        }
        return false;
    }
}
