/*
 * Runs offline package downloads one at a time and unpacks each zip into its save directory.
 * download either starts a task at once or queues it behind the running one. downloadImpl marks
 * the downloader busy and records mCurrentTask. Every outcome of downloadTask (success, failure or
 * a thrown exception) ends in CallBack.onEnd, which clears that state and calls checkNext to poll
 * the next queued task. Each method first asks the static MethodTrampoline, which can supply the
 * result instead of running the body.
 */
package com.norvarel.qu.open.web.offline;

import android.text.TextUtils;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.ZipUtils;
import com.norvarel.framework.http.RequestUtils;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class H5LocalDownloader {
    private static final String TAG = "H5Local";
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Count finished downloads for the current batch; a count is only bumped when a callback is
     * present, and both are zeroed by checkNext once the queue has drained.
     */
    private AtomicInteger successCount = new AtomicInteger();
    private AtomicInteger failureCount = new AtomicInteger();

    /**
     * Tasks waiting behind mCurrentTask; duplicates are detected through
     * H5LocalDownloadTask.equals, that is, by url.
     */
    private Queue<H5LocalDownloadTask> mTasks = new ConcurrentLinkedQueue<>();
    /**
     * True from the start of downloadImpl until onEnd or the empty-url path clears it; checkNext
     * starts nothing while it is set.
     */
    private volatile boolean inDownloading;
    /**
     * Set when a batch starts on an idle downloader; only checkNext reads it, and only to see
     * whether it is non-zero before resetting the counters.
     */
    private long startTime;

    private H5LocalDownloader() {
    }

    public static H5LocalDownloader get() {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 5518, null, new Object[0], H5LocalDownloader.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (H5LocalDownloader) patchResult.value;
            }
        }
        // The Holder class is initialized by the JVM on first access, so the single instance is
        // created lazily the first time get runs.
        return Holder.sInstance;
    }

    private static class Holder {
        public static MethodTrampoline sMethodTrampoline;
        private static H5LocalDownloader sInstance = new H5LocalDownloader();
    }

    public void download(H5LocalDownloadTask task) {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 5519, this, new Object[]{task}, void.class);
            if (patchResult.handled && !patchResult.skipped) {
                return;
            }
        }
        if (task == null) {
            return;
        }

        // A new batch begins only when nothing is queued and nothing is running, so the start time
        // is recorded once per batch.
        if (mTasks.isEmpty() && !inDownloading) {
            startTime = System.currentTimeMillis();
            Logger.log(TAG, "download start time");
        }

        // While busy, a task is queued unless the same url is already queued or running; when idle
        // it starts at once without going through the queue.
        if (inDownloading) {
            if (!mTasks.contains(task) && !task.equals(mCurrentTask)) {
                mTasks.add(task);
                Logger.log(TAG, "downloadTask: add to task, size = " + mTasks.size());
            } else {
                Logger.log(TAG, "downloadTask already in list, url = " + task.url);
            }
        } else {
            downloadImpl(task);
        }
    }

    /**
     * The task now downloading; download compares against it so a request for the running url is
     * not queued again.
     */
    private volatile H5LocalDownloadTask mCurrentTask;

    private void downloadImpl(H5LocalDownloadTask task) {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 5520, this, new Object[]{task}, void.class);
            if (patchResult.handled && !patchResult.skipped) {
                return;
            }
        }
        // The busy flag and current task are set before the url check, so both paths below must
        // clear them.
        inDownloading = true;
        mCurrentTask = task;

        // A task with an empty url ends at once, and the queue moves on to the next task through
        // checkNext.
        if (TextUtils.isEmpty(task.url)) {
            mCurrentTask = null;
            inDownloading = false;
            checkNext();
            return;
        }

        downloadTask(task.url, task.savePath, task.zipFileName, new CallBack() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onEnd() {
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult patchResult = trampoline.invoke(1, 5525, this, new Object[0], void.class);
                    if (patchResult.handled && !patchResult.skipped) {
                        return;
                    }
                }
                // State is cleared before checkNext, because checkNext only polls the queue when
                // inDownloading is false.
                mCurrentTask = null;
                inDownloading = false;
                checkNext();
            }
        });
    }

    private void downloadTask(String url, final String filePath, final String fileName, final CallBack callBack) {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 5521, this, new Object[]{url, filePath, fileName, callBack}, void.class);
            if (patchResult.handled && !patchResult.skipped) {
                return;
            }
        }
        Logger.log(TAG, "downloadTask: url = " + url);
        // The archive is written to savePath/zipFileName, and unZip later reads from that same
        // location.
        File file = new File(filePath, fileName);
        RequestUtils.Builder builder = new RequestUtils.Builder(url)
                .breakPoint(true)
                .callback(new DownloadCallback() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onSuccess(Object data) {
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 5527, this, new Object[]{data}, void.class);
                            if (patchResult.handled && !patchResult.skipped) {
                                return;
                            }
                        }
                        Logger.log(TAG, "downloadTask: success = " + filePath);
                        // Exceptions from unpacking are caught so that onEnd still runs and the
                        // queue keeps moving.
                        try {
                            if (validate() && unZip(filePath, fileName)) {
                                Logger.log(TAG, "downloadTask: zip success");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A download counts as a success even if validate or unZip returned false;
                        // the count only reflects the network result.
                        if (callBack != null) {
                            successCount.getAndIncrement();
                            callBack.onEnd();
                        }
                    }

                    @Override
                    public void onProgress(ProgressUpdateEvent event) {
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 5526, this, new Object[]{event}, void.class);
                            if (patchResult.handled && !patchResult.skipped) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailed(APIStatus status) {
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 5528, this, new Object[]{status}, void.class);
                            if (patchResult.handled && !patchResult.skipped) {
                                return;
                            }
                        }
                        Logger.log(TAG, "downloadTask: failed = " + filePath);
                        if (callBack != null) {
                            // A failed download still calls onEnd, so the next queued task starts.
                            failureCount.getAndIncrement();
                            callBack.onEnd();
                        }
                    }
                });
        // If starting the request throws, the task counts as a failure and onEnd is called, so
        // inDownloading does not stay true with no callback pending.
        try {
            builder.download(file);
        } catch (Exception e) {
            if (callBack != null) {
                failureCount.getAndIncrement();
                callBack.onEnd();
            }
        }
    }

    private boolean unZip(String filePath, String fileName) {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 5523, this, new Object[]{filePath, fileName}, boolean.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Boolean) patchResult.value;
            }
        }
        // Returns false when the archive is missing; otherwise it creates the target directory if
        // needed and extracts the zip next to itself into filePath.
        File zipFile = new File(filePath, fileName);
        if (!zipFile.exists()) {
            return false;
        }
        File unzipPath = new File(filePath);
        if (!unzipPath.exists()) {
            unzipPath.mkdirs();
        }
        boolean success = ZipUtils.unzip(zipFile.getAbsolutePath(), unzipPath.getAbsolutePath());
        // The archive is deleted whether or not extraction succeeded, and the unzip result is
        // returned afterwards.
        FileUtil.deleteFile(zipFile);
        return success;
    }

    private void checkNext() {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 5524, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.skipped) {
                return;
            }
        }
        // Starts the next queued task only when idle; otherwise the batch is over, and the
        // counters are reset once, guarded by startTime being non-zero.
        if (!mTasks.isEmpty() && !inDownloading) {
            downloadImpl(mTasks.poll());
        } else {
            if (startTime != 0) {
                startTime = 0;
                successCount.set(0);
                failureCount.set(0);
            }
        }
    }

    private boolean validate() {
        MethodTrampoline trampoline = H5LocalDownloader.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 5522, this, new Object[0], boolean.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Boolean) patchResult.value;
            }
        }
        // Accepts every download unless the trampoline supplies another answer.
        return true;
    }

    /**
     * Called exactly once per task by the downloader's paths to signal that the task has finished.
     */
    public interface CallBack {
        void onEnd();
    }
}
