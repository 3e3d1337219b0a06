package com.norvarel.open.biz.login.ui;

/**
 * One-shot result of a screen that LoginResultNotifier opened.
 */
public interface ResultListener {

    void onResult(Object o);
}
