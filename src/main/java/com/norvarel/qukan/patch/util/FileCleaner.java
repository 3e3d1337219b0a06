/*
 * Deletes directories and files either on the calling thread or on a background thread. The static
 * block starts one HandlerThread when the class loads. clearDirectoryAsync posts work to that
 * thread only when called from the main thread, and deletes at once otherwise. newCleanThread
 * returns an unstarted Thread that deletes a path when run. Each method first defers to its static
 * hook, as the identity classes do.
 */
package com.norvarel.qukan.patch.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.qukan.patch.PatchLog;

import java.io.File;
import java.util.HashSet;

/**
 * 文件清理类
 */
public class FileCleaner {
    public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;
    /**
     * 清理时的参考集合
     */
    private final static HashSet<File> deletingFiles = new HashSet<File>();

    /**
     * 后台线程的Handler
     */
    private static Handler handler;

    static {
        //初始化后台线程
        HandlerThread worker = new HandlerThread("");
        // The thread must be started before getLooper, which waits until the looper exists.
        worker.start();
        handler = new Handler(worker.getLooper()) {
            public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;

            /**
             * 后台Handler消息主体
             */
            @Override
            public void handleMessage(final Message msg) {
                if (sMethodTrampoline != null) {
                    com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6758, this, new Object[]{msg}, Void.TYPE);
                    if (result.handled && !result.skipped) {
                        return;
                    }
                }
                // Only what == 1 is handled, and obj must then be a File; any other message is
                // ignored.
                if (msg.what == 1) {
                    //删除目录
                    File files = (File) msg.obj;
                    FileUtil2.clearDirectory(files);
                    PatchLog.info("FileDeleter", "AndPatch clear Directory " + files);
                }
            }
        };
    }

    /**
     * 放到后台删除
     * 1.提供异步的能力
     */
    public static void clearDirectoryAsync(final File files) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 6755, null, new Object[]{files}, Void.TYPE);
            if (result.handled && !result.skipped) {
                return;
            }
        }
        // Off the main thread the directory is cleared synchronously, blocking the caller. On the
        // main thread a what == 1 message carrying the directory is queued to run after 120
        // seconds.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //如果不是主线程则立即删除
            FileUtil2.clearDirectory(files);
        } else {
            //后台线程完成删除的功能
            handler.sendMessageDelayed(
                    Message.obtain(null, 1, files),
                    120 * 1000 //120s
            );
        }
    }

    /**
     * 删除清理线程用于后台删除文件
     *
     * @return 返回删除线程
     */
    public static Thread newCleanThread(final String path) {
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(9, 6757, null, new Object[]{path}, Thread.class);
            if (result.handled && !result.skipped) {
                return (Thread) result.result;
            }
        }
        // A null or empty path gives a plain Thread whose run does nothing.
        if (TextUtils.isEmpty(path)) {
            return new Thread();
        }
        // The thread is returned unstarted, so the caller must start it for the deletion to
        // happen.
        return new Thread() {
            public static com.norvarel.qukan.patch.MethodTrampoline sMethodTrampoline;

            @Override
            public void run() {
                if (sMethodTrampoline != null) {
                    com.norvarel.qukan.patch.TrampolineResult result = sMethodTrampoline.invoke(1, 6759, this, new Object[]{}, Void.TYPE);
                    if (result.handled && !result.skipped) {
                        return;
                    }
                }
                FileUtil2.deleteFile(new File(path));
            }
        };
    }
}
