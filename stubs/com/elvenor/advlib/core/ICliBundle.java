/*
 * Stand-in for the cpc ad SDK's (com.elvenor.advlib, not served) delivered ad: one plain ad, or lastError.
 */
package com.elvenor.advlib.core;

import android.graphics.Bitmap;

public class ICliBundle {
    /** DataContent of a video ad. */
    public static final int CONTENT_VIDEO = 4;

    public String lastError;
    public int DataType;
    public int DataContent;
    public String title;
    /** The ad's image, fetched with the ad. */
    public Bitmap image;
    /** The video of a video ad. */
    public String videoUrl;
}
