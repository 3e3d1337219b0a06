/*
 * Subclasses QWebViewActivity without overrides, so all its behavior is inherited unchanged.
 */
package com.norvarel.seafood.common;

import com.norvarel.qu.open.QWebViewActivity;

public class SeaFoodWebActivity extends QWebViewActivity {

}
