/*
 * Serves an asset file to the player as random-access bytes held in memory. getSize reads the
 * whole asset through the descriptor into contentBytes, readAt copies slices out of that array,
 * and close releases the descriptor and drops the array. Since contentBytes is filled only inside
 * getSize, getSize must run before readAt. Each method first offers the call to sMethodTrampoline
 * when one is set, and returns its value instead of running the body when it reports the call
 * intercepted and not superCalled.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.res.AssetFileDescriptor;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * 对本地的assets 资源文件的支持
 */
public class AssetMediaDataSource implements IMediaDataSource {
    public static MethodTrampoline sMethodTrampoline;
    private AssetFileDescriptor assetFd;
    /**
     * Whole asset contents; null until getSize runs, and null again after close.
     */
    private byte[] contentBytes;

    public AssetMediaDataSource(AssetFileDescriptor assetFd) {
        this.assetFd = assetFd;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4088, this, new Object[]{new Long(position), buffer, new Integer(offset), new Integer(size)}, Integer.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                return ((Integer) invoke.value).intValue();
            }
        }
        // A position at or beyond the end yields -1.
        if (position >= contentBytes.length) {
            return -1;
        }
        // A request that reaches the end is cut to the bytes left, then to the buffer length: with
        // 1000 bytes, position 900 and size 200 give size 100, so 100 bytes are copied and 100 is
        // returned.
        if (position + size >= contentBytes.length) {
            size = (int) (contentBytes.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }
        System.arraycopy(contentBytes, (int) position, buffer, offset, size);

        return size;

    }

    @Override
    public long getSize() throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4089, this, new Object[0], Long.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                return ((Long) invoke.value).longValue();
            }
        }
        // The reported size comes from the descriptor's length, not from the array, and the array
        // is loaded only on the first call.
        long length = assetFd.getLength();
        if (contentBytes == null) {
            contentBytes = readFully(assetFd.createInputStream());
        }
        return length;
    }

    @Override
    public void close() throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4090, this, new Object[0], Void.TYPE);
            if (invoke.intercepted && !invoke.superCalled) {
                return;
            }
        }
        if (assetFd != null) {
            assetFd.close();
        }
        assetFd = null;
        contentBytes = null;
    }

    /**
     * 将资源文件转化为 bytes 数组
     */
    private byte[] readFully(InputStream inputStream) throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4091, this, new Object[]{inputStream}, byte[].class);
            if (invoke.intercepted && !invoke.superCalled) {
                return (byte[]) invoke.value;
            }
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1, writing only the len bytes each read
        // filled.
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }
}
