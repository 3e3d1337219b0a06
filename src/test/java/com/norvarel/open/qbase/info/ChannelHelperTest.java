/*
 * Writes two minimal APKs to the cache directory, one plain and one carrying a channel in an APK
 * Signing Block. It points the application's sourceDir at each and checks where
 * ChannelHelper.getChannel takes its value from, including the ChannelName preference it writes
 * and later reads.
 */
package com.norvarel.open.qbase.info;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norvarel.framework.core.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    @Test
    public void theChannelComesFromMemoryThenPrefThenTheApkElseErrorChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plain = apk(app, "plain.apk", null);
        File signed = apk(app, "channel.apk", "huawei");

        app.getApplicationInfo().sourceDir = plain.getPath();
        // With no channel in the APK and none saved, the fallback ErrorChannel comes back, and the
        // next call still reads the APK again.
        assertEquals("ErrorChannel", ChannelHelper.getChannel(app));

        app.getApplicationInfo().sourceDir = signed.getPath();
        assertEquals("huawei", ChannelHelper.getChannel(app));
        assertEquals("huawei", PreferenceUtils.getString(app, "ChannelName", ""));

        PreferenceUtils.putString(app, "ChannelName", "xiaomi");
        assertEquals("xiaomi", ChannelHelper.getChannel(app));
        // Once a value has been read from the preference it is held, so changing the preference
        // again has no effect.
        PreferenceUtils.putString(app, "ChannelName", "oppo");
        assertEquals("xiaomi", ChannelHelper.getChannel(app));
    }

    /** A zip with, when channel is given, an APK Signing Block carrying {"channel": channel} under 0x71777777. */
    private static File apk(Application app, String name, String channel) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] out = zipBytes.toByteArray();
        if (channel != null) {
            byte[] zip = out;
            // With no zip comment, the end-of-central-directory record is the last 22 bytes, and
            // its offset 16 holds where the central directory starts.
            int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 22 + 16);
            byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
            // Layout: an 8-byte size, one ID-value pair (8-byte length, 4-byte ID, value), the
            // size again, and the 16-byte magic. For huawei the JSON value is 20 bytes, so the
            // block is 64 bytes, both sizes are 56 (everything after the first field), and the
            // pair length is 24.
            ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
            long size = block.capacity() - 8;
            block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                    .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            apk.write(zip, 0, centralDir);
            apk.write(block.array());
            apk.write(zip, centralDir, zip.length - centralDir);
            out = apk.toByteArray();
            // The block sits just before the central directory, so the end record's directory
            // offset moves forward by the block's size, 64 bytes for huawei.
            ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(out.length - 22 + 16, centralDir + block.capacity());
        }
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), out);
        return file;
    }
}
