/*
 * Reacts to connectivity broadcasts by classifying the active network as WIFI, any other
 * connection, or none. It stores that state in the shared NetWorkStateManager and posts a
 * NetworkStateEvent on the default EventBus. An event is posted only when the stored state
 * actually changes, so repeated broadcasts for the same network post nothing. NetWorkStateManager
 * creates and registers this receiver, and its networkState field is the value compared here.
 */
package com.norvarel.seafood.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.event.NetworkStateEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import org.greenrobot.eventbus.EventBus;

/**
 * 网路变化接收者
 *
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodBeat.i(694);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8306, this, new Object[]{context, intent}, void.class);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(694);
                return;
            }
        }
        // A null context ends the call without touching the stored state or posting anything.
        if (context == null) {
            MethodBeat.o(694);
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            MethodBeat.o(694);
            return;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null or unavailable active network is treated the same as having no network.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.d("NetWorkChangeReceiver", "\u5f53\u524d\u7f51\u7edc\u4e3aWIFI ");
                // WIFI maps to state 2 and event code 1; for example, a switch from mobile data
                // (state 1) sets 2 and posts exactly once.
                if (NetWorkStateManager.getInstance().networkState != 2) {
                    NetWorkStateManager.getInstance().networkState = 2;
                    EventBus.getDefault().post(new NetworkStateEvent(1));
                }
            } else {
                Logger.d("NetWorkChangeReceiver", "\u5f53\u524d\u7f51\u7edc\u4e3a\u6d41\u91cf");
                // Any non-WIFI network type maps to state 1 and event code 3.
                if (NetWorkStateManager.getInstance().networkState != 1) {
                    NetWorkStateManager.getInstance().networkState = 1;
                    EventBus.getDefault().post(new NetworkStateEvent(3));
                }
            }
        } else {
            Logger.d("NetWorkChangeReceiver", "\u5f53\u524d\u65e0\u7f51\u7edc");
            // No network maps to state 0 and event code 2.
            if (NetWorkStateManager.getInstance().networkState != 0) {
                NetWorkStateManager.getInstance().networkState = 0;
                EventBus.getDefault().post(new NetworkStateEvent(2));
            }
        }
        MethodBeat.o(694);
    }
}
