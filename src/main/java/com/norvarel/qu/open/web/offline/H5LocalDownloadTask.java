/*
 * Describes one offline package download: a source url plus the directory and zip file name to
 * save it under. Equality and hashing use only the url, so the downloader's queue treats two tasks
 * with the same url as the same task.
 */
package com.norvarel.qu.open.web.offline;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class H5LocalDownloadTask {
    public static MethodTrampoline sMethodTrampoline;
    public String url;
    public String savePath;
    public String zipFileName;

    @Override
    public boolean equals(Object obj) {
        MethodTrampoline trampoline = H5LocalDownloadTask.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 5516, this, new Object[]{obj}, boolean.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Boolean) patchResult.value;
            }
        }
        // Two tasks are equal only when both urls are non-null and equal; savePath and zipFileName
        // are ignored.
        if (obj instanceof H5LocalDownloadTask) {
            H5LocalDownloadTask task = (H5LocalDownloadTask) obj;
            if (task.url != null && url != null) {
                return url.equals(task.url);
            } else {
                return false;
            }
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        MethodTrampoline trampoline = H5LocalDownloadTask.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 5517, this, new Object[0], int.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Integer) patchResult.value;
            }
        }
        final int prime = 31;
        int result = 1;
        // Hash of the url alone, which keeps it consistent with equals; a null url gives 31 * 1 +
        // 0 = 31.
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }
}
