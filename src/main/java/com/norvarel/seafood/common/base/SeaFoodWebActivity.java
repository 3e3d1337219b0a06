/*
 * Web activity built on QWebViewActivity that reports page-module exposure and turns downloads
 * started by the page into APK installs. onCreate attaches a download listener to the web view.
 * For each download, the listener saves the URL into a cache folder under a file name derived from
 * its md5, then shows a toast and tracks the start on the UI thread. On success it starts
 * installation through ApkInstaller and tracks the package info of the file. onResume, pageFinish
 * and onPause report showing and leaving the module, named by the page title, to PageTracker.
 */
package com.norvarel.seafood.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.framework.multidown.real.DownloadCallback;
import com.norvarel.framework.multidown.real.DownloadTask;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qu.open.Const;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ApkInstaller;
import com.norvarel.seafood.common.utils.AppInfoUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.util.HashMap;

/**
 * QWebView适配类
 *
 */
public class SeaFoodWebActivity extends QWebViewActivity implements PageNameProvider {
    /**
     * Each anonymous listener, callback and runnable below declares its own static hook field,
     * which shadows this one inside its body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Read again from the launching intent on every resume.
     */
    private String url;//当前URL
    /**
     * Set from the web view's title when a page finishes loading; it stays null until the first
     * page has finished.
     */
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(660);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8273, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(660);
                return;
            }
        }
        // The view lookup comes after super.onCreate. If no view has the q_web_view id,
        // findViewById returns null and bindDownloadListener throws on setDownloadListener.
        super.onCreate(savedInstanceState);
        bindDownloadListener((WebView) findViewById(R.id.q_web_view));
        MethodBeat.o(660);
    }

    private void bindDownloadListener(WebView webView){
        MethodBeat.i(661);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8274, this, new Object[]{webView}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(661);
                return;
            }
        }
        // Every download the page triggers is handed to startDownload with only its URL. The user
        // agent, content disposition, MIME type and length reach only the hook.
        webView.setDownloadListener(new DownloadListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                MethodBeat.i(677);
                if (sMethodTrampoline != null) {
                    // contentLength is boxed as a Long to fit in the Object[] argument array.
                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8287, this, new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, Void.TYPE);
                    if (trampolineResult.hasResult && !trampolineResult.thrown) {
                        MethodBeat.o(677);
                        return;
                    }
                }
                startDownload(url);
                MethodBeat.o(677);
            }

        });
        MethodBeat.o(661);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(662);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8275, this, new Object[0], Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(662);
                return;
            }
        }
        super.onResume();
        url = getIntent().getStringExtra(Const.WEBVIEW_URL);
        // TextUtils.isEmpty is true for null. On the first resume no page has finished, so the
        // title is null, and exposure is reported from pageFinish instead of here.
        if (!TextUtils.isEmpty(getModuleName())){
            PageTracker.showPageModule(getCurrentPageName(), getModuleName());
        }
        MethodBeat.o(662);
    }

    @Override
    public void pageFinish(WebView view, String url) {
        MethodBeat.i(663);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8276, this, new Object[]{view, url}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(663);
                return;
            }
        }
        super.pageFinish(view, url);
        // The title is read after super.pageFinish and becomes the module name for every later
        // PageTracker call.
        title = view.getTitle();
        // Unlike in onResume, this report is sent even when the title is empty or null.
        PageTracker.showPageModule(getCurrentPageName(), getModuleName());//统计模块曝光
        MethodBeat.o(663);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(664);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 8277, this, new Object[0], Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(664);
                return;
            }
        }
        super.onPause();
        // Leaving is reported on every pause with the current title, which can still be null if no
        // page has finished.
        PageTracker.leavePageModule(getCurrentPageName(), getModuleName());//模块离开
        MethodBeat.o(664);
    }

    @Override
    public String getCurrentPageName() {
        MethodBeat.i(665);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8278, this, new Object[0], String.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                String s = (String) trampolineResult.value;
                MethodBeat.o(665);
                return s;
            }
        }
        MethodBeat.o(665);
        // Without a hook result, the page name is the constant "web". It is used both for
        // PageTracker and as the page of the download events.
        return "web";
    }

    public String getModuleName() {
        MethodBeat.i(666);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8279, this, new Object[0], String.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                String s = (String) trampolineResult.value;
                MethodBeat.o(666);
                return s;
            }
        }
        // The module name is the last page title seen, or null before any page has finished
        // loading.
        String str = title;
        MethodBeat.o(666);
        return str;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This method has no hook check. MethodBeat.at receives the activity and the focus flag
        // after the superclass has handled the change.
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

    private void startDownload(String downloadUrl) {
        MethodBeat.i(667);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8280, this, new Object[]{downloadUrl}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(667);
                return;
            }
        }
        // getDownLoadPath also creates the folder when it is missing, so the file below gets an
        // existing parent directory.
        String downLoadPath = getDownLoadPath(getApplicationContext());
        // The file name is the md5 of the URL plus ".apk". The same URL always maps to the same
        // file path, whatever type the download really is.
        DownloadTask.create(downloadUrl, new File(downLoadPath,
                Md5Util.md5(downloadUrl) + ".apk").getAbsolutePath())
                .start(new DownloadCallback() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        MethodBeat.i(679);
                        if (sMethodTrampoline != null) {
                            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8289, this, new Object[]{new Long(bytesWritten), new Long(totalSize)}, Void.TYPE);
                            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                MethodBeat.o(679);
                                return;
                            }
                        }
                        // Progress is not acted on beyond the hook check.
                        MethodBeat.o(679);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MethodBeat.i(680);
                        if (sMethodTrampoline != null) {
                            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8290, this, new Object[]{e}, Void.TYPE);
                            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                MethodBeat.o(680);
                                return;
                            }
                        }
                        // 下载失败
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("downloadUrl", downloadUrl);
                        trackEvent(getCurrentPageName(), "download_fail", map);

                        MethodBeat.o(680);
                    }

                    @Override
                    public void onStart(String s) {
                        MethodBeat.i(678);
                        if (sMethodTrampoline != null) {
                            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8288, this, new Object[]{s}, Void.TYPE);
                            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                MethodBeat.o(678);
                                return;
                            }
                        }
                        // runOnUiThread moves the toast and the start event onto the main thread,
                        // where a toast has to be shown.
                        runOnUiThread(new Runnable() {
                            public static MethodTrampoline sMethodTrampoline;

                            @Override
                            public void run() {
                                MethodBeat.i(682);
                                if (sMethodTrampoline != null) {
                                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8292, this, new Object[0], Void.TYPE);
                                    if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                        MethodBeat.o(682);
                                        return;
                                    }
                                }
                                ToastUtils.showToast("已开始下载");

                                HashMap<String, Object> params = new HashMap<>();
                                params.put("downloadUrl", downloadUrl);
                                // Posted along with the toast, so the start event is sent only
                                // once the runnable runs on the main thread.
                                trackEvent(getCurrentPageName(), "download_start", params);

                                MethodBeat.o(682);
                            }

                        });
                        MethodBeat.o(678);
                    }

                    @Override
                    public void onSuccess(String s) {
                        MethodBeat.i(681);
                        if (sMethodTrampoline != null) {
                            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8291, this, new Object[]{s}, Void.TYPE);
                            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                MethodBeat.o(681);
                                return;
                            }
                        }
                        // Installation is posted to the UI thread, while the package lookup and
                        // tracking below go on in the callback's own thread. The success event can
                        // therefore be sent before the installer has run.
                        runOnUiThread(new Runnable() {
                            public static MethodTrampoline sMethodTrampoline;

                            @Override
                            public void run() {
                                MethodBeat.i(683);
                                if (sMethodTrampoline != null) {
                                    TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8293, this, new Object[0], Void.TYPE);
                                    if (trampolineResult.hasResult && !trampolineResult.thrown) {
                                        MethodBeat.o(683);
                                        return;
                                    }
                                }
                                // The provider authority is built from the host package name: a
                                // package p gives "p.SeaFoodFileProvider".
                                String provider = getHostContext().getPackageName() + ".SeaFoodFileProvider";
                                ApkInstaller installer = new ApkInstaller(getHostContext(), s, provider);
                                installer.install();
                                MethodBeat.o(683);
                            }

                        });

                        // s is used as the path of the downloaded file. When no package info can
                        // be read from it, the result is null and the event carries only the URL.
                        PackageInfo apkPackageInfo = AppInfoUtils.getApkPackageInfo(getHostContext(), s);

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("downloadUrl", downloadUrl);
                        if (apkPackageInfo != null) {
                            params.put("appPackageName", apkPackageInfo.packageName);
                            params.put("appVersionName", apkPackageInfo.versionName);
                            // versionCode goes into the Object map as a boxed int, next to the two
                            // String values.
                            params.put("appVersionCode", apkPackageInfo.versionCode);
                        }
                        trackEvent(getCurrentPageName(), "download_success", params);

                        MethodBeat.o(681);
                    }

                });
        MethodBeat.o(667);
    }

    private Context getHostContext() {
        MethodBeat.i(668);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 8281, this, new Object[0], Context.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                Context context = (Context) trampolineResult.value;
                MethodBeat.o(668);
                return context;
            }
        }
        MethodBeat.o(668);
        // The activity itself serves as the host context.
        return this;
    }

    public static String getDownLoadPath(Context mContext) {
        MethodBeat.i(669);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8282, null, new Object[]{mContext}, String.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                String s = (String) trampolineResult.value;
                MethodBeat.o(669);
                return s;
            }
        }
        // The separator is appended here, so a cache root of /x/cache gives
        // /x/cache/download_temp/.
        String path = getDownloadPathInternal(mContext) + File.separator;
        // The folder is created when it is absent, so callers can write straight into the returned
        // path.
        if (!FileUtil.exists(path)) {
            FileUtil.mkdirs(path);
        }
        MethodBeat.o(669);
        return path;
    }

    //内部文件 目录判断
    public static String getDownloadPathInternal(Context mContext) {
        MethodBeat.i(670);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8283, null, new Object[]{mContext}, String.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                String s = (String) trampolineResult.value;
                MethodBeat.o(670);
                return s;
            }
        }
        // This returns the path without a trailing separator; getDownLoadPath adds one.
        String path = createRootPath(mContext) + "/download_temp";
        MethodBeat.o(670);
        return path;
    }

    public static String createRootPath(Context mContext) {
        MethodBeat.i(671);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8284, null, new Object[]{mContext}, String.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                String s = (String) trampolineResult.value;
                MethodBeat.o(671);
                return s;
            }
        }
        String cacheRootPath = "";
        // External cache is used only when storage is mounted and getExternalCacheDir returns
        // non-null; in every other case the internal cache dir is used.
        if (isSdCardAvailable() && mContext.getExternalCacheDir() != null) {
            cacheRootPath = mContext.getExternalCacheDir().getPath();

        } else {
            cacheRootPath = mContext.getCacheDir().getPath();
        }
        MethodBeat.o(671);
        return cacheRootPath;
    }

    public static boolean isSdCardAvailable() {
        MethodBeat.i(672);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8285, null, new Object[0], Boolean.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                boolean booleanValue = (boolean) trampolineResult.value;
                MethodBeat.o(672);
                return booleanValue;
            }
        }
        // Only the exact MEDIA_MOUNTED state counts, so storage that is mounted read-only is
        // treated as unavailable.
        boolean isSdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        MethodBeat.o(672);
        return isSdCardAvailable;
    }

    private static void trackEvent(String page, String event, HashMap<String, Object> params) {
        MethodBeat.i(673);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(10, 8286, null, new Object[]{page, event, params}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(673);
                return;
            }
        }

        // Every download event is recorded with the action "done". The event is download_start,
        // download_fail or download_success, and the params map becomes the extended info.
        DataTracker.newEvent()
                .page(page)
                .event(event)
                .action("done")
                .extendInfo(params)
                .track();
        MethodBeat.o(673);

    }

}
