package com.norvarel.qu.open;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvarel.qu.open.web.bridge.basic.DWebView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test support: plays the page's side of the bridge (window._qbridge.call and the answer callback).
 */
public final class PageSide {
    private static final String ANSWER = "window[\"cb\"]&&window[\"cb\"](";

    /**
     * QApp.init keeps its first bridge for the process; each test starts QApp anew with its own, and
     * leaves the next Application's QApp.init free to take over again.
     */
    public static void startQApp(IH5LocaleBridge bridge) throws Exception {
        Field initialized = QApp.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        QApp.init(RuntimeEnvironment.getApplication(), bridge);
        initialized.setBoolean(null, false);
    }

    /** Calls method with data (JSON text) as page JavaScript does; the answer, or null when none came. */
    public static JSONObject call(DWebView view, String method, String data) throws Exception {
        view.evaluateJavascript("", null);
        ((DWebView.JavascriptBridge) shadowOf(view).getJavascriptInterface(DWebView.BRIDGE_NAME))
                .call(method, "{\"data\":" + data + ",\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        if (!script.startsWith(ANSWER)) {
            return null;
        }
        return new JSONObject(script.substring(ANSWER.length(), script.length() - 1));
    }
}
