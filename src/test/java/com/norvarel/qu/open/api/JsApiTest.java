/*
 * Calls each JS API group through the page bridge of a QWebViewActivity, as page script would,
 * using PageSide.call, and checks the JSON answer's errcode, errmsg, code and payload. HostBridge
 * plays the host app's part: it records track calls and gives fixed, recognisable answers for user
 * info, login, social login, phone binding, WeChat info and OAuth, so each assertion shows whether
 * the host bridge was reached. setUp starts QApp with a new HostBridge and opens a new activity,
 * so no test sees another's bridge or page. The tests also cover storage, clipboard, location,
 * navigation-bar control, page opening and unknown methods.
 */
package com.norvarel.qu.open.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.PageSide;
import com.norvarel.qu.open.QWebView;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.R;
import com.norvarel.qu.open.api.model.ApiRequest;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each JS API group, called from the page's side through the bridge of a QWebViewActivity page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    /** The app's bridge part that the host app fills in (QAppBridge in the app); here it records and answers. */
    static class HostBridge extends IH5LocaleBridge {
        /**
         * Track calls are kept in arrival order, which lets the tracker test read entries 0 and 1.
         */
        final List<ApiRequest.TrackerData> tracked = new ArrayList<>();

        @Override
        public ApiResponse.UserInfo getUserInfo(HybridContext context) {
            ApiResponse.UserInfo info = new ApiResponse.UserInfo();
            info.errorInfo = new ApiResponse.ErrorInfo();
            // The answer is an error: it should come back as errcode -1 with this errmsg and code
            // 0.
            info.errorInfo.errorCode = -1;
            info.errorInfo.errorMsg = "invalid user info";
            return info;
        }

        @Override
        public void track(HybridContext context, ApiRequest.TrackerData data) {
            tracked.add(data);
        }

        @Override
        public void login(HybridContext context, ActionCallback<ApiResponse.LoginInfo> callback) {
            ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
            // The value 1 surfaces as the answer's payload.code.
            info.code = 1;
            callback.action(info);
        }

        @Override
        public void socialLogin(HybridContext context, String type, ActionCallback<ApiResponse.LoginInfo> callback) {
            ApiResponse.LoginInfo info = new ApiResponse.LoginInfo();
            info.errorInfo = new ApiResponse.ErrorInfo();
            info.errorInfo.errorCode = 1;
            // Putting the type in the message shows the page's type reached the host bridge, as in
            // "unsupported qq".
            info.errorInfo.errorMsg = "unsupported " + type;
            callback.action(info);
        }

        @Override
        public void bindPhone(HybridContext context, ActionCallback<ApiResponse.BindPhoneInfo> callback) {
            ApiResponse.BindPhoneInfo info = new ApiResponse.BindPhoneInfo();
            info.code = 1;
            callback.action(info);
        }

        @Override
        public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem item, ActionCallback<ApiResponse.WxInfo> callback) {
            ApiResponse.WxInfo info = new ApiResponse.WxInfo();
            // The openId is built from the request token, so "open-t1" proves the page's token
            // passed through.
            info.openId = "open-" + item.token;
            callback.action(info);
        }

        @Override
        public void getAppOAuth(HybridContext context, ActionCallback<ApiResponse.OAuthData> callback) {
            ApiResponse.OAuthData data = new ApiResponse.OAuthData();
            // This token is what getAppOAuth's payload must carry.
            data.token = "tok";
            callback.action(data);
        }
    }

    private HostBridge bridge;
    private QWebViewActivity activity;
    private QWebView page;

    @Before
    public void setUp() throws Exception {
        bridge = new HostBridge();
        // QApp must be started with this bridge before the activity is built, so the page's
        // handlers reach it.
        PageSide.startQApp(bridge);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, "https://h5.example/task/index.html");
        activity = Robolectric.buildActivity(QWebViewActivity.class, intent).setup().get();
        page = activity.findViewById(R.id.q_web_view);
    }

    private JSONObject call(String method, String data) throws Exception {
        return PageSide.call(page, method, data);
    }

    @Test
    public void basicApiAnswersSystemAppAndBridgeInfo() throws Exception {
        JSONObject system = call("getSystemInfo", "{}");
        // A successful call answers errcode 0 and code 1.
        assertEquals(0, system.getInt("errcode"));
        assertEquals(1, system.getInt("code"));
        assertEquals(Build.MODEL, system.getJSONObject("payload").getString("model"));

        assertEquals("com.norvarel.seafood", call("getAppInfo", "{}").getJSONObject("payload").getString("packageId"));
        assertEquals("0.0.0.4", call("getNativeBridgeVersion", "{}").getString("payload"));
        // The answer is 1, so com.tencent.mm is reported as installed.
        assertEquals(1, call("checkAppExist", "{\"packageName\":\"com.tencent.mm\"}").getJSONObject("payload").getInt("exists"));
        assertEquals("tok", call("getAppOAuth", "{}").getJSONObject("payload").getString("token"));

        // The encrypted payload must be non-empty and must not contain the plain key "a", which
        // shows the data was transformed.
        String encrypted = call("doQDataEncrypt", "{\"a\":1}").getJSONObject("payload").getString("encrypt");
        assertFalse(encrypted.isEmpty());
        assertFalse(encrypted.contains("\"a\""));
    }

    @Test
    public void userInfoErrorComesBackAsErrcode() throws Exception {
        JSONObject answer = call("getUserInfo", "{}");
        assertEquals(-1, answer.getInt("errcode"));
        assertEquals("invalid user info", answer.getString("errmsg"));
        // On a host error, code is 0 while errcode and errmsg carry the host's values.
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void positionComesFromTheLastKnownFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location is only readable with the permission granted and a fix simulated, and
        // getCurrentPosition answers from that last known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setAccuracy(5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        JSONObject coord = call("getCurrentPosition", "{}").getJSONObject("payload").getJSONObject("coordInfo");
        // Coordinates come back as strings, so 31.5 and 121.25 are compared as text.
        assertEquals("31.5", coord.getString("lat"));
        assertEquals("121.25", coord.getString("lon"));
    }

    @Test
    public void storageAndClipboardKeepWhatThePageSets() throws Exception {
        assertEquals(0, call("setStorage", "{\"key\":\"k1\",\"value\":\"v1\"}").getInt("errcode"));
        assertEquals("v1", call("getStorage", "{\"key\":\"k1\"}").getJSONObject("payload").getString("data"));
        // A key never set answers errcode -1 rather than an empty value.
        assertEquals(-1, call("getStorage", "{\"key\":\"missing\"}").getInt("errcode"));

        assertEquals(0, call("setClipboardData", "{\"content\":\"copied\"}").getInt("errcode"));
        assertEquals("copied", call("getClipboardData", "{}").getJSONObject("payload").getString("data"));
    }

    @Test
    public void uiApiDrivesTheWebScreen() throws Exception {
        call("hideNavigationBar", "{}");
        assertEquals(View.GONE, activity.getToolBar().getVisibility());
        call("showNavigationBar", "{}");
        assertEquals(View.VISIBLE, activity.getToolBar().getVisibility());

        call("setNavigationBarColor", "{\"foreColor\":\"#112233\",\"backgroundColor\":\"#445566\"}");
        // The background colour is applied as a ColorDrawable, whose colour must equal the parsed
        // "#445566".
        assertEquals(Color.parseColor("#445566"), ((ColorDrawable) activity.getToolBar().getBackground()).getColor());

        call("openWebView", "{\"url\":\"https://h5.example/other.html\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example/other.html", opened.getStringExtra(Const.WEBVIEW_URL));

        JSONObject nativePage = call("openNativePage", "{\"schemeUrl\":\"seafood://app/main\"}");
        assertEquals(0, nativePage.getInt("errcode"));
        // A native page opens as an intent whose data is the scheme URL.
        assertEquals("seafood://app/main", shadowOf(activity).getNextStartedActivity().getDataString());

        call("closeWebView", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackerAndNamespacedTrackerSdkBothReachTheBridge() throws Exception {
        assertEquals(0, call("track", "{\"event\":\"show\",\"page\":\"task\"}").getInt("errcode"));
        // extend_info arrives as a JSON string nested inside the data. The bridge must parse it
        // into a map.
        assertEquals(0, call("datatracker.track", "{\"event\":\"click\",\"extend_info\":\"{\\\"n\\\":2}\"}").getInt("errcode"));

        assertEquals(2, bridge.tracked.size());
        assertEquals("show", bridge.tracked.get(0).event);
        assertEquals("task", bridge.tracked.get(0).page);
        assertEquals("click", bridge.tracked.get(1).event);
        // The number 2 from extend_info ends up as the Double 2.0 in the map.
        assertEquals(2.0, bridge.tracked.get(1).extend_info.get("n"));
    }

    @Test
    public void loginBindPhoneAndWxInfoAnswerThroughTheHostBridge() throws Exception {
        assertEquals(1, call("login", "{}").getJSONObject("payload").getInt("code"));
        JSONObject social = call("socialLogin", "{\"type\":\"qq\"}");
        assertEquals(1, social.getInt("errcode"));
        assertEquals("unsupported qq", social.getString("errmsg"));
        assertEquals(1, call("bindPhone", "{}").getJSONObject("payload").getInt("code"));
        assertEquals("open-t1", call("getWxInfo", "{\"token\":\"t1\"}").getJSONObject("payload").getString("openId"));
    }

    @Test
    public void unknownMethodAnswersFailure() throws Exception {
        JSONObject answer = call("noSuchMethod", "{}");
        assertNotNull(answer);
        assertEquals(2, answer.getInt("errcode"));
        // A namespace prefix does not route to other groups: getSystemInfo is known, but
        // "datatracker.getSystemInfo" still answers errcode 2.
        assertEquals(2, call("datatracker.getSystemInfo", "{}").getInt("errcode"));
    }
}
