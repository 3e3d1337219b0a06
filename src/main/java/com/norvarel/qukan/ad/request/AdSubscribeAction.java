/*
 * Defers one ad request. Observable.create calls subscribe with the emitter, which is passed along
 * with the stored ids to AdLoaderImpl.requestAd. Results reach that emitter later through
 * AdContentCallback.
 */
package com.norvarel.qukan.ad.request;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import com.norvarel.qukan.ad.sdk.AdContent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Keeps slotId and adCode until subscribe is called. Each call starts a fresh SDK request.
 */
public final class AdSubscribeAction implements ObservableOnSubscribe<AdContent> {
    public static MethodTrampoline sMethodTrampoline;

    private final String slotId;
    private final String adCode;

    AdSubscribeAction(String slotId, String adCode) {
        this.slotId = slotId;
        this.adCode = adCode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribe(ObservableEmitter<AdContent> emitter) throws Exception {
        MethodTrampoline sMethodTrampoline = AdSubscribeAction.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            // When the hook handles the call and does not continue, no request is made and this
            // path sends the emitter no event.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 5627, this, new Object[]{emitter}, void.class);
            if (trampolineResult.handled && !trampolineResult.continueOriginal) {
                return;
            }
        }
        AdLoaderImpl.requestAd(slotId, adCode, emitter);
    }
}
