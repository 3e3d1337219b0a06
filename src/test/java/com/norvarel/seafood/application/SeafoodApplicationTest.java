/*
 * Runs against the application Robolectric creates at startup and checks what its start left
 * behind. That is the services in ServiceManager, the crash handler holding the app, and a
 * NetWorkChangeReceiver that turns a connectivity broadcast into a NetworkStateEvent on the
 * default EventBus. A second test passes an attribution payload to the app and reads it back from
 * preferences. The test instance subscribes to EventBus only inside the network check, and the
 * finally block always unregisters it so later tests get none of its events.
 */
package com.norvarel.seafood.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.thirdparty.ThirdPartyAppConfig;
import com.norvarel.qukan.event.NetworkStateEvent;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.network.NetWorkChangeReceiver;
import com.norvarel.seafood.common.page.PageListener;
import com.norvarel.seafood.common.utils.CrashHandler;
import com.norvarel.seafood.common.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeafoodApplicationTest {

    /**
     * Every network state delivered to onNetworkState, in arrival order; only the last entry is
     * asserted.
     */
    private final List<Integer> networkStates = new ArrayList<>();

    @Subscribe
    public void onNetworkState(NetworkStateEvent event) {
        networkStates.add(event.getNetworkState());
    }

    @Test
    public void theStartRegistersTheServicesInstallsTheCrashHandlerAndWatchesTheNetwork() throws Exception {
        SeafoodApplication app = (SeafoodApplication) RuntimeEnvironment.getApplication();

        assertSame(app, ServiceManager.get(AppInfoProvider.class));
        // The third-party config must return the literal placeholder WeChat id.
        assertEquals("YOUR_WECHAT_APP_ID", ServiceManager.get(ThirdPartyAppConfig.class).getWechatAppId());
        // The page listener registered at start must be a TimerPresenter.
        assertTrue(ServiceManager.get(PageListener.class) instanceof com.norvarel.timer.presenter.TimerPresenter);
        // CrashHandler offers no getter for its application, so the private field is read by
        // reflection; renaming that field breaks this test with NoSuchFieldException.
        Field crashApp = CrashHandler.class.getDeclaredField("application");
        crashApp.setAccessible(true);
        assertSame(app, crashApp.get(CrashHandler.getInstance()));

        // The network watcher is registered from a pool thread.
        for (int i = 0; i < 100 && !receiverRegistered(); i++) {
            // Up to 100 polls of 50 ms bound the wait to about five seconds before the assertion
            // below reports the receiver missing.
            Thread.sleep(50);
        }
        assertTrue(receiverRegistered());
        // Registering here limits the subscription to this test, and the finally block removes it
        // even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The shadow ConnectivityManager now reports a connected Wi-Fi network to anything
            // that asks for the active network during the broadcast.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts are delivered on the paused main looper, so idling it dispatches the
            // intent before the assertion.
            shadowOf(Looper.getMainLooper()).idle();
            // The newest recorded state must be 1 after the Wi-Fi connection; any earlier entries
            // are ignored.
            assertEquals(1, (int) networkStates.get(networkStates.size() - 1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theAttributionIsKeptUnderTheInviteKeyThatLoginReads() {
        SeafoodApplication app = (SeafoodApplication) RuntimeEnvironment.getApplication();

        // The raw JSON string must be stored whole under personFromInviteKey, not reduced to its
        // invite_code value.
        app.attributionCallback("{\"invite_code\":\"A1B2\"}");

        assertEquals("{\"invite_code\":\"A1B2\"}", PreferenceUtils.getString(AppConstants.personFromInviteKey, ""));
    }

    /**
     * Scans the shadow application's registered receivers for a NetWorkChangeReceiver; returns
     * false while the start's pool thread has not registered it yet.
     */
    private boolean receiverRegistered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetWorkChangeReceiver) {
                return true;
            }
        }
        return false;
    }
}
