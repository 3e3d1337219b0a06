/*
 * Exposes a JavaScript-callable step-count query to hybrid web pages. getStepCount asks the
 * application's locale bridge for step data, passing the current HybridContext, and completes the
 * page's CompletionHandler when the bridge calls back. Without a bridge, it completes at once with
 * null data. Both the method and its callback first offer the call to a static sMethodTrampoline,
 * which can take over the whole call.
 */
package com.norvarel.qu.open.stepcounter.api;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.api.model.ApiResponse;
import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.annotation.JavascriptApi;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.basic.CompletionHandler;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * @describe 计步器Api
 */
public class StepCounterApi extends AbstractApiHandler {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * JavaScript-callable. The handler is completed with the bridge's step data when a locale
     * bridge exists; with no bridge, it is completed with no step data.
     */
    @JavascriptApi
    public void getStepCount(Object p, final CompletionHandler handler) {
        MethodTrampoline localMethodTrampoline = sMethodTrampoline;
        if (localMethodTrampoline != null) {
            TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5283, this, new Object[]{p, handler}, Void.TYPE);
            if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                return;
            }
        }

        IH5LocaleBridge localeBridge = QApp.get().getLocaleBridge();
        HybridContext hybridContext = getHybridContext();
        if (localeBridge != null) {
            // The handler is completed inside the callback, so when the page gets its reply
            // depends on when the bridge calls action.
            localeBridge.getStepCount(hybridContext, new ActionCallback<ApiResponse.StepCounterData>() {
                // The anonymous callback class has its own hook field, separate from the outer
                // class's field.
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void action(final ApiResponse.StepCounterData data) {
                    MethodTrampoline localMethodTrampoline = sMethodTrampoline;
                    if (localMethodTrampoline != null) {
                        TrampolineResult localTrampolineResult = localMethodTrampoline.invoke(1, 5284, this, new Object[]{data}, Void.TYPE);
                        if ((localTrampolineResult.handled) && (!localTrampolineResult.fallback)) {
                            return;
                        }
                    }
                    // handler is final so this inner class can read it; the result of getResp for
                    // the received data is what the page receives.
                    handler.complete(getResp(data));
                }
            });
        } else {
            // The cast fixes which getResp overload a null argument resolves to.
            handler.complete(getResp((ApiResponse.StepCounterData) null));
        }

    }
}
