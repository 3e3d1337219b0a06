/*
 * Holds the settings for one image load and lets callers chain setters on one object. Each setter
 * first offers the call to the static hook in sMethodTrampoline. If the hook intercepts without
 * pass-through, its result is returned and the field keeps its old value. Otherwise the field is
 * assigned and this instance is returned. The three getters read fields directly and never consult
 * the hook.
 */
package com.norvarel.qukan.ui.imageloader.options;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ImageOptions {

    /**
     * Static, so one hook serves every instance; while it is null, every setter just assigns its
     * field.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * 缓存id
     */
    private String cacheKey = "-1";

    /**
     * 图片的TAG
     */
    private String tag = "-1";

    /**
     * 淡入时间
     */
    private long fadeDuration = 0;

    /**
     * 缓存过期时间
     */
    private Long expireTime = null;

    /**
     * 延时
     */
    private long delayMs = 0;

    /**
     * 图片路径
     */
    private String path = "";

    /**
     * 图片宽
     * 图片高
     */
    private int width = 0;
    private int height = 0;

    /**
     * 图片网址
     */
    private String url = "";


    public ImageOptions setUrl(String url) {
        // Read once into a local so the null check and the invoke use the same reference even if
        // the static field changes mid-call.
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // Passes a constant that differs for each setter in this class, plus this instance,
            // the argument boxed in an array, and the declaring class.
            TrampolineResult trampolineResult = trampoline.invoke(1, 6976, this, new Object[]{url}, ImageOptions.class);
            // Both flags are needed: an intercepted call marked passThrough still falls through
            // and assigns the field.
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                // The hook's result must be an ImageOptions or null, or the cast throws
                // ClassCastException.
                return (ImageOptions) trampolineResult.result;
            }
        }
        // No validation, so a null url is stored as given.
        this.url = url;
        return this;
    }

    public ImageOptions setFadeDuration(long fadeDuration) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The primitive long is autoboxed to a Long inside the argument array.
            TrampolineResult trampolineResult = trampoline.invoke(1, 6978, this, new Object[]{fadeDuration}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        this.fadeDuration = fadeDuration;
        return this;
    }

    public ImageOptions setExpireTime(Long expireTime) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6980, this, new Object[]{expireTime}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        // The boxed parameter lets null be stored, the same as the field's default.
        this.expireTime = expireTime;
        return this;
    }

    public ImageOptions setDelayMs(long delayMs) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6982, this, new Object[]{delayMs}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        // Stored as given, including zero or negative values.
        this.delayMs = delayMs;
        return this;
    }

    public ImageOptions setCacheKey(String cacheKey) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6984, this, new Object[]{cacheKey}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        // Replaces the "-1" default; null is accepted.
        this.cacheKey = cacheKey;
        return this;
    }

    public ImageOptions setTag(String tag) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6986, this, new Object[]{tag}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        this.tag = tag;
        return this;
    }

    public ImageOptions setPath(String path) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6988, this, new Object[]{path}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        this.path = path;
        return this;
    }

    public ImageOptions setWidth(int width) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The int is boxed to an Integer for the hook; negative or zero widths are stored
            // unchecked.
            TrampolineResult trampolineResult = trampoline.invoke(1, 6990, this, new Object[]{width}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        this.width = width;
        return this;
    }

    public ImageOptions setHeight(int height) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult = trampoline.invoke(1, 6992, this, new Object[]{height}, ImageOptions.class);
            if (trampolineResult.intercepted && !trampolineResult.passThrough) {
                return (ImageOptions) trampolineResult.result;
            }
        }
        // Together with width, this is readable through getHeight and getWidth.
        this.height = height;
        return this;
    }

    /**
     * Returns the value from the last setUrl call that was not intercepted, or "" if none ran.
     */
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
