/*
 * Exercises share and social-login requests under Robolectric. Two tests drive a page inside a
 * QWebViewActivity through PageSide.call and read its JSON answer; one calls QShareApi.sendReq
 * directly with a link message and a callback. setUp registers QQ, Sina and WeChat app ids with
 * QShareApi before every test, so every request runs against a configured share API. The asserted
 * codes are the ones these paths give in the Robolectric environment, where no WeChat app is
 * installed.
 */
package com.norvarel.qu.open.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.norvarel.open.qbase.qapp.QAppBridge;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.PageSide;
import com.norvarel.qu.open.QWebView;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.R;

import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QShareApiTest {

    @Before
    public void setUp() {
        // The Builder collects the three platform app ids. Running init in @Before registers them
        // again for each test, so no test depends on another having run first.
        QShareApi.init(new ShareAppidConfig.Builder().qqAppid("qq1").sinaAppid("sina1").wxAppid("wx0123456789abcdef").build());
    }

    /** The task page in a QWebViewActivity, with the app's own bridge. */
    private static QWebView taskPage() throws Exception {
        // startQApp runs before the activity is built, so the page bridge already exists when
        // QWebViewActivity creates its QWebView.
        PageSide.startQApp(new QAppBridge("seafood"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebViewActivity.class);
        intent.putExtra(Const.WEBVIEW_URL, "https://h5.example/task/index.html");
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and q_web_view can be found.
        return Robolectric.buildActivity(QWebViewActivity.class, intent).setup().get().findViewById(R.id.q_web_view);
    }

    @Test
    public void pageShareGoesThroughTheAppBridgeToWeChat() throws Exception {
        // The JSON asks for target 1 through the "sdk" way. The asserts expect that target back as
        // payload type 1 and the outcome as payload code 3. errcode 0 means the bridge call itself
        // succeeded, even though the share outcome is code 3.
        JSONObject answer = PageSide.call(taskPage(), "share",
                "{\"target\":1,\"wayType\":\"sdk\",\"title\":\"Tasks\",\"link\":\"https://h5.example/task/index.html\"}");

        assertEquals(0, answer.getInt("errcode"));
        assertEquals(3, answer.getJSONObject("payload").getInt("code"));
        assertEquals(1, answer.getJSONObject("payload").getInt("type"));
    }

    @Test
    public void pageWechatLoginWithoutWeChatIsAnsweredWithFailure() throws Exception {
        JSONObject answer = PageSide.call(taskPage(), "socialLogin", "{\"type\":\"weixin\"}");

        assertNotNull(answer);
        // A failed login comes back as payload code 1 inside a normal answer, not as a missing
        // answer.
        assertEquals(1, answer.getJSONObject("payload").getInt("code"));
    }

    @Test
    public void linkShareAsksWeChatAndReportsItMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QMediaMessage message = new QMediaMessage();
        message.target = 2;
        message.wayType = "sdk";
        message.mediaObject = new QLinkObject();
        message.mediaObject.title = "A video";
        message.mediaObject.link = "https://h5.example/share/1";
        // The array lets the anonymous callback write results back. -1 marks a callback that never
        // ran, so the asserts also prove that shareResult was called before sendReq returned.
        final int[] result = {-1, -1};

        QShareApi.sendReq(activity, message, new QShareCallback() {
            @Override
            public void shareResult(int type, int code, JSONObject data) {
                result[0] = type;
                result[1] = code;
            }

            @Override
            public void shareError(int type, Exception e) {
            }
        });

        // Target 2 comes back as the type. Code 3 is the same code the page share got for target
        // 1.
        assertEquals(2, result[0]);
        assertEquals(3, result[1]);
    }
}
