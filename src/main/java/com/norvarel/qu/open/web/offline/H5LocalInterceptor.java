/*
 * Answers web view resource requests from the local offline cache. A request qualifies only when
 * its url path ends in a supported static-file suffix and the file mapped by
 * H5LocalManager.getSavePath exists. The cached file is then wrapped in a WebResourceResponse with
 * a MIME type guessed from the extension. Every other case returns null.
 */
package com.norvarel.qu.open.web.offline;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5LocalInterceptor {
    private static final String DOWNLOAD_PATH = "h5_local_cache";
    public static MethodTrampoline sMethodTrampoline;
    /**
     * matches() requires the whole path to end in a listed suffix, in all lower or all upper case;
     * the dot is a regex wildcard, so "/a/b.css" matches while "/a/b.Css" does not.
     */
    private static Pattern pattern = Pattern.compile("(.*)(.html|.HTML|.css|.CSS|.js|.JS|.gif|.GIF|.png|.PNG|" +
            ".jpg|.JPG|.webp|.WEBP|.svg|.SVG|.woff|.WOFF)");

    //拦截H5访问的资源，若对应文件已在本地缓存，则返回离线资源，否则直接返回空
    public static WebResourceResponse intercept(Context context, String urlAddress) {
        MethodTrampoline trampoline = H5LocalInterceptor.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 5529, null, new Object[]{context, urlAddress}, WebResourceResponse.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (WebResourceResponse) patchResult.value;
            }
        }
        // The Boolean is false for unsupported paths and parse errors, and otherwise reflects
        // whether the cached file exists.
        Pair<File, Boolean> pair = checkOfflineValid(context, urlAddress);
        File file = pair.first;
        Boolean valid = pair.second;
        if (valid) {
            WebResourceResponse response = getOfflineResponse(file, urlAddress);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    /**
     * 检测离线H5资源的可用性：
     * 1.路径为支持的静态资源类型
     * 2.文件在本地有缓存
     */
    @SuppressWarnings("unchecked")
    private static Pair<File, Boolean> checkOfflineValid(Context context, String urlAddress) {
        MethodTrampoline trampoline = H5LocalInterceptor.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(10, 5530, null, new Object[]{context, urlAddress}, Pair.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (Pair<File, Boolean>) patchResult.value;
            }
        }
        try {
            Uri uri = Uri.parse(urlAddress);
            String url = uri.getPath();
            if (url == null) {
                return new Pair<>(null, false);
            }
            Matcher matcher = pattern.matcher(url);
            if (!matcher.matches()) {
                return new Pair<>(null, false);
            }
            // The path, not the full url, decides the cache location, so urls differing only in
            // host or query map to the same file.
            String localPath = H5LocalManager.getSavePath(context, url);

            File file = new File(localPath);
            return new Pair<>(file, file.exists());
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(null, false);
        }
    }

    private static WebResourceResponse getOfflineResponse(File file, String urlAddress) {
        MethodTrampoline trampoline = H5LocalInterceptor.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(10, 5531, null, new Object[]{file, urlAddress}, WebResourceResponse.class);
            if (patchResult.handled && !patchResult.skipped) {
                return (WebResourceResponse) patchResult.value;
            }
        }
        try {
            // The open stream is handed to the response and is not closed here.
            FileInputStream inputStream = new FileInputStream(file);
            // The extension is taken from the full url; getMimeTypeFromExtension may return null
            // when it has no entry for that extension.
            String extension = MimeTypeMap.getFileExtensionFromUrl(urlAddress);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            WebResourceResponse response = new WebResourceResponse(mimeType, "utf-8", inputStream);
            // setResponseHeaders exists only from API 21, so older versions get a response without
            // headers.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headers = new HashMap<>();
                // 3 * 60 * 60 = 10800 seconds, letting the web view cache the resource for three
                // hours.
                headers.put("Cache-Control", "public,max-age=" + (3 * 60 * 60));
                response.setResponseHeaders(headers);
            }
            return response;
        } catch (Exception e) {
            // If the file cannot be opened, intercept receives null and returns null.
            e.printStackTrace();
        }
        return null;
    }

}
