/*
 * Downloads one manifest entry's patch into the resolver's workspace and keeps it only when its
 * byte length and md5 both match the entry. On a mismatch it deletes the file and throws
 * IOException.
 */
package com.norvarel.qukan.patch.patchresolver;

import android.app.Application;

import com.norvarel.qukan.patch.PatchLog;
import com.norvarel.qukan.patch.identity.PatchEntry;
import com.norvarel.qukan.patch.util.FileMd5;
import com.norvarel.qukan.patch.util.FileUtil2;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the entry's patch into its workspace and accepts it only with the length and md5 the manifest gives.
 */
public class DefaultPatchResolver extends BasePatchResolver implements PatchResolver {

    public DefaultPatchResolver(Application application, String patchId, String processName, PatchEntry patchInfo,
                                File cacheRoot) {
        // The base constructor takes cacheRoot before patchInfo, the reverse of this constructor's
        // order.
        super(application, patchId, processName, cacheRoot, patchInfo);
    }

    @Override
    protected File fetchPatchFile() throws IOException {
        File patchFile = new File(getWorkspace(), patchInfo.name);
        PatchLog.debug("DefaultPatchResolver", "download " + patchInfo.url + " to " + patchFile);
        FileUtil2.download(patchInfo.url, patchFile);
        long length = patchFile.length();
        String md5 = FileMd5.fileMd5(patchFile);
        // The md5 is compared ignoring case, so upper- and lower-case hex both match. The rejected
        // file is deleted before the throw, so it is not left in the workspace.
        if (length != patchInfo.length || !patchInfo.md5.equalsIgnoreCase(md5)) {
            FileUtil2.deleteFile(patchFile);
            throw new IOException("Patch " + patchInfo + " refused: length " + length + ", md5 " + md5);
        }
        return patchFile;
    }
}
