/*
 * Adapts QWebView for the app. It supplies the web manager and sends page-state and page-source
 * strings to the page through callHandler, under the handler names "pageState" and "pageFrom".
 * Each method first tries sMethodTrampoline and returns that result when the hook produced one
 * without throwing.
 */
package com.norvarel.seafood.common.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.QWebView;
import com.norvarel.qu.open.basic.wrapper.WebViewManager;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BaseWebView extends QWebView {
    public static MethodTrampoline sMethodTrampoline;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseWebViewManager getWebManager() {
        MethodBeat.i(656);
        if (sMethodTrampoline != null) {
            // For a method with a return value, the hook is also given the expected return type.
            // Its value is cast to BaseWebViewManager and returned unchanged.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8268, this, new Object[0], BaseWebViewManager.class);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                BaseWebViewManager baseWebViewManager = (BaseWebViewManager) trampolineResult.value;
                MethodBeat.o(656);
                return baseWebViewManager;
            }
        }
        // wm is not declared here, so it comes from the superclass. When it is null, an anonymous
        // WebViewManager is built and returned; otherwise the existing manager is returned.
        if (wm == null) {
            BaseWebViewManager baseWebViewManager = new WebViewManager() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void onVisibilityChanged(int visibility) {
                    MethodBeat.i(659);
                    if (sMethodTrampoline != null) {
                        // The int is boxed so that it fits in the Object[] argument array.
                        TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8272, this, new Object[]{new Integer(visibility)}, Void.TYPE);
                        if (trampolineResult.hasResult && !trampolineResult.thrown) {
                            MethodBeat.o(659);
                            return;
                        }
                    }
                    MethodBeat.o(659);
                }
            };
            MethodBeat.o(656);
            return baseWebViewManager;
        } else {
            BaseWebViewManager baseWebViewManager = wm;
            MethodBeat.o(656);
            return baseWebViewManager;
        }
    }

    public void notifyPageState(String state) {
        MethodBeat.i(657);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8269, this, new Object[]{state}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(657);
                return;
            }
        }
        // The state is sent as a one-element argument array to the "pageState" handler.
        callHandler("pageState", new String[]{state});
        MethodBeat.o(657);
    }

    public void notifyPageFrom(String from) {
        MethodBeat.i(658);
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8270, this, new Object[]{from}, Void.TYPE);
            if (trampolineResult.hasResult && !trampolineResult.thrown) {
                MethodBeat.o(658);
                return;
            }
        }
        // Uses the same one-element form as notifyPageState, sent to the "pageFrom" handler.
        callHandler("pageFrom", new String[]{from});
        MethodBeat.o(658);
    }
}
