package com.norvarel.qu.open.basic.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面状态改变事件回调监听接口
 */
public interface IPageLifeCycleListener {
    /**
     * 页面开始载入
     *
     * @param view
     * @param url
     * @param favicon
     */
    void pageStart(WebView view, String url, Bitmap favicon);

    /**
     * url 收到新请求
     *
     * @param view
     * @param url
     * @return true 已处理
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * 页面完成载入
     *
     * @param view
     * @param url
     */
    void pageFinish(WebView view, String url);
}
