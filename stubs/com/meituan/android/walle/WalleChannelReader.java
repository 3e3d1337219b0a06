/*
 * Stand-in for Walle's channel reader (com.meituan.android:walle, not served). It reads the channel the installed
 * APK carries: a JSON value {"channel": ...} under the id 0x71777777 in the APK Signing Block, which sits right
 * before the zip central directory. An APK without one (as under Robolectric) has no channel.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    /** The APK's channel, else defaultChannel. */
    public static String getChannel(Context context, String defaultChannel) {
        ChannelInfo info = getChannelInfo(context);
        return info != null && !info.getChannel().isEmpty() ? info.getChannel() : defaultChannel;
    }

    /** Null when the APK carries no channel or cannot be read. */
    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long centralDir = centralDirOffset(apk);
            if (centralDir < 24) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) || blockSize > centralDir - 8) {
                return null;
            }
            // Pairs (uint64 length, uint32 id, value) lie between the leading size and the footer.
            ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_ID) {
                    String channel = new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel");
                    return new ChannelInfo(channel);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** The central directory offset from the End Of Central Directory record (searched from the end). */
    private static long centralDirOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = read(apk, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50) {
                return buffer.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
