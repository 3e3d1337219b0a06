/*
 * Supplies BasePatchResolver's patch file by checking for a file already present in the workspace
 * under the entry's name; nothing is downloaded here. A file that fails FileUtil2.isValidFile, or
 * whose length differs from patchInfo.length, is deleted and reported with IOException, which
 * makes resolve fail.
 */
package com.norvarel.qukan.patch.patchresolver;

import android.app.Application;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.PatchLog;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.patch.identity.PatchEntry;
import com.norvarel.qukan.patch.util.FileUtil2;

import java.io.File;
import java.io.IOException;

public class RemotePatchResolver extends BasePatchResolver implements PatchResolver{
    public static MethodTrampoline sMethodTrampoline;
    /**
     * The parameter order differs from the base constructor, which takes cacheRoot before
     * patchInfo.
     */
    public RemotePatchResolver(Application application, String patchId,
                               String processName, PatchEntry patchInfo,
                               File cacheRoot) {
        super(application, patchId, processName, cacheRoot, patchInfo);
    }

    @Override protected File fetchPatchFile() throws IOException {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(4, 6717, this, new Object[0], File.class);
            if (result.handled && !result.failed) {
                return (File) result.result;
            }
        }
        String patchName = patchInfo.name;
        String patchVersion = patchInfo.version;
        File workspace = getWorkspace();
        File patchFile = new File(workspace, patchInfo.name);
        // Example: patchInfo.length is 2048 and the file on disk holds 2000 bytes, so the file is
        // deleted and an IOException is thrown.
        if ( !FileUtil2.isValidFile(patchFile) || patchFile.length() != patchInfo.length ) {
            FileUtil2.deleteFile(patchFile);
            PatchLog.debug("RemotePartialPatchResolver",
                    "Remote patch " + patchName + ":" + patchVersion + " Not exist!");
            throw new IOException("Remote patch " + patchName + ":" + patchVersion + " Cannot download!");
        }
        PatchLog.debug("RemotePartialPatchResolver",
                "Remote patch " + patchName + ":" + patchVersion + " exist!");
        return patchFile;
    }
}
