/*
 * Reuses the parent login entry activity as it is, and only reports each window focus change to
 * MethodBeat after the parent has handled it.
 */
package com.norvarel.seafood.wxapi;

import com.norvarel.open.biz.login.activity.LoginWXEntryActivity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class WXEntryActivity extends LoginWXEntryActivity {

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(WXEntryActivity.this, hasFocus);
    }
}
