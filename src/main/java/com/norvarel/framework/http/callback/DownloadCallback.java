/*
 * A result callback that holds a DownloadInfo and merges the byte counts of each download progress
 * event into it. It saves the info through ResponseBodyWriter when needSave is set, then writes
 * the running counts and percentage back into the event. setDownloadInfo must be called before
 * onDownload, since onDownload dereferences info without a null check.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.http.basic.ResponseBodyWriter;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 下载对象
 */
public class DownloadCallback extends ResultCallback {
    public static MethodTrampoline sMethodTrampoline;

    private DownloadInfo info;


    /**
     * 下载基本信息
     *
     * @param info
     */
    public void setDownloadInfo(DownloadInfo info) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1139, this, new Object[]{info
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        this.info = info;
    }

    /**
     * 返回文件下载的基本信息
     *
     * @return
     */
    public DownloadInfo getDownInfo() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1140, this, new Object[0],
                    DownloadInfo.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (DownloadInfo)patchResult.result;
            }
        }
        
        return info;
    }

    @Override
    public void onDownload(ProgressUpdateEvent event) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1141, this, new Object[]{event
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        long read = event.bytes;
        long contentLength = event.total;
        Logger.debug("read = " + read + "contentLength = " + contentLength);
        // 已记录的总长度大于本次长度时，把差值计入已读长度
        if (info.contentLength > contentLength) {
            info.readLength = read + (info.contentLength - contentLength);
        } else {
            info.contentLength = contentLength;
            info.readLength = read;
        }
        if (info.needSave) {
            ResponseBodyWriter.saveDownloadInfo(info);
        }
        event.setBytes(info.readLength);
        event.setTotal(info.contentLength);
        // Skipping a zero or negative length avoids division by zero, and progress then stays as
        // the event had it. The product is computed in long before the cast.
        if (info.contentLength > 0) {
            event.setProgress((int) (info.readLength * 100 / info.contentLength));
        }
    }

}
