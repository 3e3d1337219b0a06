/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) ad request: InvokeADV fetches one ad (title, image,
 * video of a video ad) from the ad server, reached through the app's host map, and delivers it to the bound
 * listener on the factory's worker thread; a failure is delivered as the bundle's lastError.
 */
package com.elvenor.advlib.core;

import android.graphics.BitmapFactory;

import com.norvarel.qukan.app.HostMap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AdRequest {
    static final String AD_URL = "https://adx.example/v1/cpc/ad";

    private final ICliFactory factory;
    private ICliUtils.AdContentListener listener;

    AdRequest(ICliFactory factory) {
        this.factory = factory;
    }

    public void bindAdContentListener(ICliUtils.AdContentListener listener) {
        this.listener = listener;
    }

    public void InvokeADV(final String adSlotId, final int adCount, final int width, final int height) {
        factory.worker.execute(() -> listener.onContentDelivered(fetch(adSlotId, adCount, width, height)));
    }

    private static ICliBundle fetch(String adSlotId, int adCount, int width, int height) {
        ICliBundle bundle = new ICliBundle();
        try {
            JSONObject answer = new JSONObject(new String(read(AD_URL + "?slot=" + URLEncoder.encode(adSlotId, "UTF-8")
                    + "&count=" + adCount + "&w=" + width + "&h=" + height), StandardCharsets.UTF_8));
            if (answer.optInt("code", -1) != 0) {
                bundle.lastError = answer.optString("message", "no ad");
                return bundle;
            }
            JSONObject ad = answer.getJSONObject("data");
            bundle.title = ad.getString("title");
            bundle.DataType = ad.getInt("data_type");
            bundle.DataContent = ad.getInt("data_content");
            bundle.videoUrl = ad.optString("video", null);
            byte[] image = read(ad.getString("image"));
            bundle.image = BitmapFactory.decodeByteArray(image, 0, image.length);
        } catch (Exception e) {
            bundle.lastError = e.toString();
        }
        return bundle;
    }

    private static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(url)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
