package com.norvarel.qu.open.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QShareApiTest {

    @Test
    public void linkShareAsksWeChatAndReportsItMissing() {
        QShareApi.init(new ShareAppidConfig.Builder().qqAppid("qq1").sinaAppid("sina1").wxAppid("wx0123456789abcdef").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QMediaMessage message = new QMediaMessage();
        message.target = 2;
        message.wayType = "sdk";
        message.mediaObject = new QLinkObject();
        message.mediaObject.title = "A video";
        message.mediaObject.link = "https://h5.example/share/1";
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

        assertEquals(2, result[0]);
        assertEquals(3, result[1]);
    }
}
