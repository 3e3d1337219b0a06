/*
 * BridgeManager specialises BaseBridgeManager for the web view bridge. Every override first
 * consults the static sMethodTrampoline and returns the trampoline's outcome when it reports the
 * call handled without pass-through. Past that check, addJavascriptObject initialises
 * JSApiResolver on the inherited webView, setWebView defers to the base class, and callback
 * returns false. The remaining overrides do nothing once the trampoline declines. One static
 * trampoline is shared by all instances, so installing it affects every BridgeManager at once.
 */
package com.norvarel.qu.open.basic;

import com.norvarel.qu.open.web.base.BaseWebView;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;
import com.norvarel.qu.open.web.bridge.JSApiResolver;
import com.norvarel.qu.open.web.bridge.model.AbsContainerAdapter;
import com.norvarel.qu.open.web.bridge.model.WebEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * webView对象管理类
 */
public class BridgeManager extends BaseBridgeManager {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void addJavascriptObject() {
        // The field is copied into a local before the null check, so the check and the invoke use
        // the same trampoline even if the static field is changed in between.
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4830, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        // JSApiResolver.init is reached only once a web view has been set, for example through
        // setWebView. Before that, the call is a no-op.
        if (webView == null) {
            return;
        }
        JSApiResolver.init(webView);
    }

    @Override
    public void setWebView(BaseWebView webView) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4832, this, new Object[]{webView}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        super.setWebView(webView);
    }

    @Override
    public boolean callback(final WebEvent event) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4834, this, new Object[]{event}, boolean.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return (Boolean) patchResult.result;
            }
        }
        // With no trampoline taking the event, callback reports false for every WebEvent.
        return false;
    }

    @Override
    public void recycle() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4833, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
    }

    @Override
    public void setBridgeContext(AbstractApiHandler context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4831, this, new Object[]{context}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
    }

    @Override
    public void setContainer(AbsContainerAdapter container) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4835, this, new Object[]{container}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
    }
}
