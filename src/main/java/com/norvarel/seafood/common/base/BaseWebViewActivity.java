/*
 * Subclasses QWebViewActivity without overrides, so all its behavior is inherited unchanged.
 */
package com.norvarel.seafood.common.base;

import com.norvarel.qu.open.QWebViewActivity;

public class BaseWebViewActivity extends QWebViewActivity {

}
