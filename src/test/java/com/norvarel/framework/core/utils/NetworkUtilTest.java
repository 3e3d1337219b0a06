/*
 * Checks how NetworkUtil reads the active network. A helper replaces the shadow
 * ConnectivityManager's active NetworkInfo, and each step asserts the NetworkType and connected
 * flags that result, for Wi-Fi, LTE mobile, EDGE mobile and no network at all.
 */
package com.norvarel.framework.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.norvarel.framework.core.network.NetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /**
     * Sets the active network's type, subtype and state. A null state leaves no active network at
     * all. Only CONNECTED marks the info as connected, while it is always marked available.
     */
    private static void activeNetwork(int type, int subType, NetworkInfo.DetailedState state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(state, type, subType, true, state == NetworkInfo.DetailedState.CONNECTED));
    }

    @Test
    public void theActiveNetworkMapsToItsType() {
        Application app = RuntimeEnvironment.getApplication();
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.DetailedState.CONNECTED);
        assertEquals(NetworkType.NETWORK_WIFI, NetworkUtil.getNetworkType(app));
        assertFalse(NetworkUtil.isMobileNetworkConnected(app));

        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.DetailedState.CONNECTED);
        // A mobile network maps by its subtype: LTE gives NETWORK_4G and counts as a mobile
        // connection, which Wi-Fi before it did not.
        assertEquals(NetworkType.NETWORK_4G, NetworkUtil.getNetworkType(app));
        assertTrue(NetworkUtil.isMobileNetworkConnected(app));

        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, NetworkInfo.DetailedState.CONNECTED);
        assertEquals(NetworkType.NETWORK_2G, NetworkUtil.getNetworkType(app));

        // Type and subtype are ignored here because the null state installs no active network.
        activeNetwork(0, 0, null);
        assertEquals(NetworkType.NETWORK_NO, NetworkUtil.getNetworkType(app));
        assertFalse(NetworkUtil.isNetworkConnected(app));
    }
}
