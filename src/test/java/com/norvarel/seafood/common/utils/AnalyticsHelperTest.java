/*
 * Builds a minimal APK that carries a channel in its APK Signing Block and points the
 * application's sourceDir at it. It then checks that AnalyticsHelper.init starts the analytics SDK
 * with that channel mapped to another value, finding the proof in Robolectric's captured log under
 * the UMConfigure tag. The channel cached in AppUtils2 is emptied by reflection first, so the
 * built file is read and not a value from an earlier test.
 */
package com.norvarel.seafood.common.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvarel.framework.core.utils.AppUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Test
    public void initStartsTheAnalyticsWithTheMappedChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pointing sourceDir at the built file makes it the package the app's own APK is read
        // from.
        app.getApplicationInfo().sourceDir = apkWithChannel(app, "d7908").getPath();
        // AppUtils2 keeps the first channel it read in this process.
        Field cached = AppUtils2.class.getDeclaredField("channel");
        cached.setAccessible(true);
        cached.set(null, "");

        AnalyticsHelper.init(app);

        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            // The raw channel d7908 must come out as d009, so the mapped value is what is
            // asserted; the trailing space keeps a longer channel from matching, and any one
            // matching log line is enough.
            started |= item.msg.startsWith("init appKey=YOUR_UMENG_APP_KEY channel=d009 ");
        }
        // The failure message is the whole list of UMConfigure logs, to show what init did log.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").toString(), started);
    }

    /** A zip whose APK Signing Block carries {"channel": channel} under Walle's id 0x71777777. */
    private static File apkWithChannel(Application app, String channel) throws Exception {
        // The zip holds one small entry, only so that there is an archive with a central directory
        // to insert the block before.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] zip = zipBytes.toByteArray();
        // With no archive comment the End of Central Directory record is the last 22 bytes, and
        // its field at offset 16 holds the offset where the central directory starts.
        int centralDir = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(zip.length - 22 + 16);
        byte[] value = ("{\"channel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
        // Little-endian layout: an 8-byte size, one pair made of an 8-byte length, a 4-byte ID and
        // the value, the 8-byte size again, and the 16-byte magic. For channel d7908 the value is
        // 19 bytes, so the capacity is 8 + 12 + 19 + 8 + 16 = 63.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        // The size field leaves out the leading 8-byte size itself: 63 - 8 = 55 in the example.
        long size = block.capacity() - 8;
        // The pair length counts the ID and the value, 4 + 19 = 23 here.
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // The signing block has to sit directly before the central directory, so the zip is split
        // at that offset and the block goes between the entries and the directory.
        apk.write(zip, 0, centralDir);
        apk.write(block.array());
        apk.write(zip, centralDir, zip.length - centralDir);
        byte[] out = apk.toByteArray();
        // Inserting the block moves the central directory by the block's size, so the EOCD offset
        // becomes centralDir + 63 in the example; the EOCD is still 22 bytes from the end because
        // it moved with the tail.
        ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(out.length - 22 + 16, centralDir + block.capacity());
        File file = new File(app.getCacheDir(), "channel.apk");
        Files.write(file.toPath(), out);
        return file;
    }
}
