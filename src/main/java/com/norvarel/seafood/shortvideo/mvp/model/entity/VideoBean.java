/*
 * Holds one short video's title, url, thumbnail, thumbnail scale type and nickname as a
 * serializable value object. The title, url and thumb getters and setters each first consult the
 * shared static sMethodTrampoline. If it is set and its result has b true and d false, a getter
 * returns the result's c and a setter skips its assignment. Otherwise they read or write the
 * private field. Constructors write the fields directly and never touch the hook, and the static
 * hook is not part of the serialized form.
 */
package com.norvarel.seafood.shortvideo.mvp.model.entity;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.Serializable;

public class VideoBean implements Serializable {
    /**
     * No constructor sets this, so it stays null until assigned directly.
     */
    public String nickName;

    public String getTitle() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8866, this, new Object[0], String.class);
            // Only this exact combination replaces the field read; in every other case, including
            // no hook, control falls through to return title.
            if (invoke.b && !invoke.d) {
                return (String) invoke.c;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8867, this, new Object[]{title}, Void.TYPE);
            // When the hook takes the call, title keeps its previous value.
            if (invoke.b && !invoke.d) {
                return;
            }
        }
        this.title = title;
    }

    public String getUrl() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8868, this, new Object[0], String.class);
            if (invoke.b && !invoke.d) {
                return (String) invoke.c;
            }
        }
        return url;
    }

    public void setUrl(String url) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8869, this, new Object[]{url}, Void.TYPE);
            if (invoke.b && !invoke.d) {
                return;
            }
        }
        this.url = url;
    }

    public String getThumb() {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8870, this, new Object[0], String.class);
            if (invoke.b && !invoke.d) {
                return (String) invoke.c;
            }
        }
        return thumb;
    }

    public void setThumb(String thumb) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 8871, this, new Object[]{thumb}, Void.TYPE);
            if (invoke.b && !invoke.d) {
                return;
            }
        }
        this.thumb = thumb;
    }

    private String title;
    private String url;
    private String thumb;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    public int thumbScaleType;
    // Hot-patch hook; when set, it may take over the accessors above.
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Arguments come as title, thumb, url, not in field order, so swapping thumb and url at a call
     * site still compiles.
     */
    public VideoBean(String title, String thumb, String url) {
        super();
        this.title = title;
        this.url = url;
        this.thumb = thumb;
    }

    public VideoBean(String title, String thumb, String url,int thumbScaleType){
        super();
        this.title = title;
        this.url = url;
        this.thumb = thumb;
        this.thumbScaleType=thumbScaleType;
    }
}
