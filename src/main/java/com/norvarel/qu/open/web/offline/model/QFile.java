/*
 * Holds a File with a size and an existence flag that starts true; compareTo hands the call to the
 * static trampoline when one is set and handles it, and otherwise returns 0, ranking every file
 * alike.
 */
package com.norvarel.qu.open.web.offline.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.File;

public class QFile implements Comparable<File> {
    public static MethodTrampoline sMethodTrampoline;
    public File file;
    public long size;
    public boolean exist = true;

    @Override
    public int compareTo(File o) {
        MethodTrampoline trampoline = QFile.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult localTrampolineResult = trampoline.invoke(1, 5554, this, new Object[] { o }, Integer.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.callOriginal)) {
                return ((Integer)localTrampolineResult.result).intValue();
            }
        }
        return 0;
    }
}
