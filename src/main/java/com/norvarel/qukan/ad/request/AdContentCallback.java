/*
 * Receives the bundle the SDK delivers and passes it, together with the waiting AdContent, slot id
 * and Rx emitter, to AdLoaderImpl.onAdBundleReceived, unless a static hook takes the call first.
 */
package com.norvarel.qukan.ad.request;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.ICliUtils;
import com.norvarel.qukan.ad.sdk.AdContent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import io.reactivex.ObservableEmitter;

public final class AdContentCallback implements ICliUtils.AdContentListener {
    /**
     * Optional static hook; while it is null, every call takes the normal path.
     */
    public static MethodTrampoline sMethodTrampoline;

    private final AdContent content;
    private final String slotId;
    private final ObservableEmitter<AdContent> emitter;

    AdContentCallback(AdContent content, String slotId, ObservableEmitter<AdContent> emitter) {
        this.content = content;
        this.slotId = slotId;
        this.emitter = emitter;
    }

    @Override
    public void onContentDelivered(ICliBundle iCliBundle) {
        MethodTrampoline sMethodTrampoline = AdContentCallback.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // If the hook reports the call handled and not to continue, the bundle is not
            // forwarded and this path sends the emitter nothing.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 5628, this, new Object[]{iCliBundle}, void.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return;
            }
        }
        AdLoaderImpl.onAdBundleReceived(content, slotId, emitter, iCliBundle);
    }
}
