/*
 * Holds the temp and cache image directory paths under StorageConfig.rootDir and rescales a Bitmap
 * to an exact target size, routed first through sMethodTrampoline.
 */
package com.norvarel.framework.core.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.norvarel.framework.core.common.StorageConfig;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Bitmap存取工具
 */
public class BitmapUtils {

    /**
     * 图片临时目录
     */
    public static final String tempDir = StorageConfig.rootDir + "/qk/temp/";

    /**
     * 图片缓存目录
     */
    public static final String cacheDir = StorageConfig.rootDir + "/qk/cache/";

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        MethodTrampoline mt = sMethodTrampoline;
        if (mt != null) {
            TrampolineResult tr = mt.invoke(9, 754, null, new Object[]{bitmap, width, height}, Bitmap.class);
            if (tr.handled && !tr.callOrigin) {
                return (Bitmap) tr.result;
            }
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Factors are target over source, so a 200x100 bitmap scaled to 100x100 gets 0.5
        // horizontally and 1.0 vertically; the aspect ratio is not preserved.
        float scaleWidth = width / w;
        float scaleHeight = height / h;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        // createBitmap returns the source itself for an immutable bitmap with an identity matrix
        if (bitmap.isMutable() || scaleWidth != 1 || scaleHeight != 1 || !matrix.isIdentity()) {
            // The source is recycled whenever a separate bitmap was produced, so callers must use
            // only the returned Bitmap afterwards.
            bitmap.recycle();
            return newbmp;
        }
        return bitmap;
    }

	public static MethodTrampoline sMethodTrampoline;

}
