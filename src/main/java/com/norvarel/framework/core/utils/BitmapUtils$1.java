/*
 * Media-scan completion listener whose callback only consults sMethodTrampoline, so when no
 * trampoline is set or it does not take over the call, onScanCompleted returns without doing
 * anything.
 */
package com.norvarel.framework.core.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * 媒体扫描完成回调
 */
public final class BitmapUtils$1 implements MediaScannerConnection.OnScanCompletedListener {
    BitmapUtils$1() {
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(1, 758, this, new Object[]{path, uri}, void.class);
            if (tr.handled && !tr.callOrigin) {
                return;
            }
        }
    }

	public static MethodTrampoline sMethodTrampoline;

}
