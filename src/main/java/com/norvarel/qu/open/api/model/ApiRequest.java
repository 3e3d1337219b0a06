/*
 * Field-only holder types grouped under ApiRequest describe the arguments that callers pass in.
 * Callers fill their public fields directly. WebViewOptions is the only type with behaviour: its
 * toString first offers the call to an installed MethodTrampoline and formats its own fields only
 * when the trampoline does not take the call. The nested types link to each other: ShareItem holds
 * PicsInfo entries, and each PicsInfo can hold an ImageInfo.
 */
package com.norvarel.qu.open.api.model;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.HashMap;

public class ApiRequest {
    public static class CheckAppExistItem {
        public String packageName;
    }

    public static class SetStorageItem {
        public String key;
        public String value;
    }

    public static class GetStorageItem {
        public String key;
    }

    public static class SocialLoginItem {
        public String type;
    }

    /**
     * Its Pos is private, so only code inside ApiRequest can name that type. Outside code reaches
     * it only through the public pos field, which stays null until something assigns it.
     */
    public static class PicsInfo {
        private static class Pos {
            int size;
            float x;
            float y;
        }

        public String background;
        public ImageInfo image;
        public Pos pos;
        public String type;
        public String url;
    }

    public static class ShareItem {
        public int target;
        public String type;
        public String title;
        public String desc;
        public String imgUrl;
        public String link;
        public String wayType;
        public PicsInfo[] pics;
    }

    /**
     * This Pos is a separate type from PicsInfo.Pos. It has width and height and no size.
     */
    public static class ImageInfo {
        private static class Pos {
            float x;
            float y;
            float width;
            float height;
        }

        public String url;
        public boolean isCenter;
        public Pos pos;
    }

    public static class NavigationBarColor {
        public String foreColor;
        public String backgroundColor;
    }

    /**
     * The ENGINE_ and MODE_ constants are plain ints. The mode and engine fields start at
     * MODE_NORMAL and ENGINE_DEFAULT, both 1, until a caller changes them.
     */
    public static class WebViewOptions {
        public static final int ENGINE_DEFAULT = 1;
        public static final int ENGINE_X5 = 2;
        public static final int MODE_NORMAL = 1;
        public static final int MODE_STANDALONE = 2;
        public static MethodTrampoline sMethodTrampoline;

        public String url;

        public int mode = MODE_NORMAL;          // 容器模式
        public int engine = ENGINE_DEFAULT;      // 底层引擎

        @Override
        public String toString() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult patchResult = trampoline.invoke(1, 4829, this, new Object[0], String.class);
                if (patchResult.handled && !patchResult.passThrough) {
                    return (String) patchResult.result;
                }
            }
            return String.format("%s %d, %d", url, mode, engine);
        }
    }

    public static class TrackerData {
        public String app;
        public String page;
        public String topic;
        public String event;
        public String element; //页面中的某个元素
        public String action;
        public String module;
        public String referer;
        public HashMap<String, Object> extend_info;
    }


    public static class SetClipboardDataItem {
        public String content;
    }


    public static class OpenNativePageItem {
        public String schemeUrl;
        public HashMap<String, Object> options;
    }

    public static class GetWxInfoItem {
        public String token;
    }

    public static class QAppOAuthItem {
        public String scope;
        public boolean needrefresh;
    }
}
