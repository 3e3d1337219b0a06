/*
 * A result callback that registers itself on the default EventBus when built and takes
 * ProgressUpdateEvents on the main thread, passing each to onProgress. It unregisters on success,
 * on failure or on a done event. While registered it receives every ProgressUpdateEvent posted to
 * the default bus, not only those of its own request.
 */
package com.norvarel.framework.http.callback;

import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过 EventBus 接收进度事件的回调
 */
public class EventBusCallback extends ResultCallback {
    public static MethodTrampoline sMethodTrampoline;

    private boolean finished;


    /**
     * Registers with the default EventBus at construction. The bus keeps a reference until
     * unregister runs, which happens on success, on failure or on a done event.
     */
    public EventBusCallback() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1142, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Object entity) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1143, this, new Object[]{entity
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        // onSuccess doesn't call the base method and only unregisters, so a subclass that
        // overrides it must call super to keep that step.
        unregister();
    }

    @Override
    public void onFailed(APIStatus status) {
        // The base onFailed runs first, then the callback leaves the bus.
        super.onFailed(status);
        unregister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressUpdateEvent event) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1145, this, new Object[]{event
            }, Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
        onProgress(event);
        // Unregistering after onProgress lets the final done event still reach onProgress.
        if (event.done && !finished) {
            unregister();
        }
    }

    @Override
    public void onCompleted() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 1144, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        
    }
}
