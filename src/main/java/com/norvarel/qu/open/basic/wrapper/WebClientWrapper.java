/*
 * WebClientWrapper extends the base web view client to add page lifecycle forwarding, offline
 * resource lookup and script injection. Every override first asks the static sMethodTrampoline,
 * and it returns early when the trampoline handles the call without pass-through. A page start may
 * be restarted with a rewritten URL when the inherited isFromCache flag is set. Resource requests
 * try H5LocalInterceptor before the base client. URL overriding is decided by the static lifecycle
 * listener when one is set. When a page finishes, the listener is told and then the
 * performance.min.js asset is read on a background thread and run in the page on the view's
 * thread.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.basic.UrlParams;
import com.norvarel.qu.open.basic.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.web.base.BaseUrlParams;
import com.norvarel.qu.open.web.base.BaseWebViewClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qu.open.web.offline.H5LocalInterceptor;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

/**
 * 自定义的WebClient对象管理类
 */
public class WebClientWrapper extends BaseWebViewClientWrapper {

    public static MethodTrampoline sMethodTrampoline;
    /**
     * Written by the background reader thread and read later inside the Runnable posted to the
     * view, which evaluates it. Each injection overwrites the previous content.
     */
    private String JSResponse;

    public WebClientWrapper(BaseWebViewManager webViewManager) {
        super(webViewManager);
    }

    /**
     * Static, so one listener serves every WebClientWrapper. It receives pageStart, pageFinish and
     * the URL-override decision.
     */
    private static IPageLifeCycleListener mPageLiseCycleListener;

    @Override
    public BaseUrlParams parseRequestParams(String url) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4839, this, new Object[]{url}, BaseUrlParams.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (BaseUrlParams) patchResult.result;
            }
        }
        // The url argument is not read here. The result is a fresh, empty UrlParams whatever URL
        // is passed.
        return new UrlParams();
    }

    @Override
    protected BaseUrlParams getRequestParams() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(4, 4840, this, new Object[0], BaseUrlParams.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (BaseUrlParams) patchResult.result;
            }
        }
        return new UrlParams();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4841, this, new Object[]{view, url, favicon}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        Logger.debug("onPageStarted " + url);
        // When isFromCache is set and the URL lacks "fromcache=1", the current load is stopped and
        // the URL rewritten by injectUrl is loaded in its place. A URL that already contains the
        // marker is left to load as it is.
        if (isFromCache && !url.contains("fromcache=1")) {
            view.stopLoading();
            url = injectUrl(url);
            view.loadUrl(url);
        }
        // After a reload, the listener receives the rewritten URL, not the one the page started
        // with.
        if (mPageLiseCycleListener != null) mPageLiseCycleListener.pageStart(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4842, this, new Object[]{view, url}, WebResourceResponse.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (WebResourceResponse) patchResult.result;
            }
        }
        // A non-null response from H5LocalInterceptor answers the request locally. Null falls back
        // to the base client's shouldInterceptRequest.
        WebResourceResponse offline = H5LocalInterceptor.intercept(view.getContext(), url);
        return offline != null ? offline : super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4843, this, new Object[]{view, url}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        Logger.debug("onPageFinished " + url);
        if (mPageLiseCycleListener != null) mPageLiseCycleListener.pageFinish(view, url);
        // Injection is started only after the listener has seen pageFinish, so every finished page
        // triggers a fresh read of the asset.
        injectSensorsDataJSSDK(view);

    }

    public static void setPageLiseCycleListener(IPageLifeCycleListener listener) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(9, 4844, null, new Object[]{listener}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        mPageLiseCycleListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4845, this, new Object[]{view, request}, boolean.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (Boolean) patchResult.result;
            }
        }
        Logger.debug("shouldOverrideUrlLoading");
        // The request's Uri is turned into a string and passed to the String overload. Both entry
        // points therefore share the listener logic below, and each has its own trampoline check.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4846, this, new Object[]{view, url}, boolean.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (Boolean) patchResult.result;
            }
        }
        Logger.debug("shouldOverrideUrlLoading " + url);
        // When a listener is set, its answer is returned as is and the base client is not
        // consulted. True means the URL was handled.
        if (mPageLiseCycleListener != null) {
            return mPageLiseCycleListener.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 神策 JSSDK注入方式
     * @param view
     */
    public void injectSensorsDataJSSDK(final WebView view) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4847, this, new Object[]{view}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        // Reading the asset runs on a new thread each time this method is called. Only the final
        // loadUrl goes back to the view.
        new Thread(new Runnable() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void run() {
                MethodTrampoline readTrampoline = sMethodTrampoline;
                if (readTrampoline != null) {
                    TrampolineResult readResult = readTrampoline.invoke(1, 4848, this, new Object[0], void.class);
                    if (readResult.handled && !readResult.passThrough) {
                        return;
                    }
                }
                InputStream in = null;
                ByteArrayOutputStream fromFile = null;
                try {
                    in = QApp.get().getContext().getAssets().open("performance.min.js");
                    System.out.print("performance.min.js" + in.toString());
                    byte[] bytes = new byte[1024];
                    int count;
                    fromFile = new ByteArrayOutputStream();
                    // The asset is read in 1024-byte chunks until read returns -1, and only the
                    // count actually read is written each time. A 2500-byte asset is copied as
                    // 1024, 1024 and 452 bytes.
                    while ((count = in.read(bytes)) != -1) {
                        fromFile.write(bytes, 0, count);
                    }
                    // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                    // charset.
                    JSResponse = fromFile.toString();
                    // view.post runs the Runnable on the thread that owns the view, which is where
                    // loadUrl has to be called. Prefixing the content with "javascript:" makes the
                    // view execute it as script.
                    view.post(new Runnable() {
                        public static MethodTrampoline sMethodTrampoline;

                        @Override
                        public void run() {
                            MethodTrampoline loadTrampoline = sMethodTrampoline;
                            if (loadTrampoline != null) {
                                TrampolineResult loadResult = loadTrampoline.invoke(1, 4849, this, new Object[0], void.class);
                                if (loadResult.handled && !loadResult.passThrough) {
                                    return;
                                }
                            }
                            view.loadUrl("javascript:" + JSResponse);
                        }
                    });

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed even when reading failed. A failure while closing is
                    // printed and does not reach the caller, because this all runs on the
                    // background thread.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (fromFile != null) {
                            fromFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }
}
