/*
 * Keeps one process-wide record of the current network kind and owns the single
 * NetWorkChangeReceiver that keeps that record up to date. getInstance builds the instance lazily,
 * and the constructor seeds networkState from the active network, so the value holds before any
 * broadcast arrives. register and unregister attach and detach that same receiver on a given
 * Context, so calls to them must be paired on the same Context. The receiver writes networkState
 * through getInstance, so readers of this field see whatever the receiver last stored.
 */
package com.norvarel.seafood.common.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class NetWorkStateManager {
    private static NetWorkStateManager instance;
    public static MethodTrampoline sMethodTrampoline;
    // 0 = no network, 1 = mobile data, 2 = WIFI
    public int networkState;
    /**
     * Created once in the constructor, so unregister removes the very object that register added;
     * Android rejects unregistering a receiver that was never registered.
     */
    private NetWorkChangeReceiver receiver;

    private NetWorkStateManager() {
        MethodBeat.i(695);
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Uses the same WIFI / other / none classification as NetWorkChangeReceiver, so the first
        // broadcast posts an event only if the state really differs from this seed.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkState = 2;
            } else {
                networkState = 1;
            }
        } else {
            networkState = 0;
        }
        receiver = new NetWorkChangeReceiver();
        MethodBeat.o(695);
    }

    public static NetWorkStateManager getInstance() {
        MethodBeat.i(696);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(9, 8307, null, new Object[0], NetWorkStateManager.class);
            if (result.handled && !result.passThrough) {
                NetWorkStateManager value = (NetWorkStateManager) result.returnValue;
                MethodBeat.o(696);
                return value;
            }
        }
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both passed the outer test from each building an instance.
        if (instance == null) {
            synchronized (NetWorkStateManager.class) {
                try {
                    if (instance == null) {
                        instance = new NetWorkStateManager();
                    }
                } catch (Throwable e) {
                    MethodBeat.o(696);
                    throw e;
                }
            }
        }
        NetWorkStateManager manager = instance;
        MethodBeat.o(696);
        return manager;
    }

    public void register(Context context) {
        MethodBeat.i(697);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8310, this, new Object[]{context}, void.class);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(697);
                return;
            }
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(1000);
        context.registerReceiver(receiver, intentFilter);
        MethodBeat.o(697);
    }

    public void unregister(Context context) {
        MethodBeat.i(698);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 8311, this, new Object[]{context}, void.class);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(698);
                return;
            }
        }
        context.unregisterReceiver(receiver);
        MethodBeat.o(698);
    }

}
