package com.norvarel.qu.open.basic.interfaces;

/**
 * Hears the page title and load progress (WebChromeClientWrapper).
 */
public interface IWebChromeClientListener {
    void onTitleChanged(String title);

    void onProgressChanged(int progress);
}
