package com.norvarel.qu.open.basic;

import com.norvarel.qu.open.web.base.BaseUrlParams;

/**
 * The URL parameters of a QWebView page.
 */
public class UrlParams extends BaseUrlParams {
}
