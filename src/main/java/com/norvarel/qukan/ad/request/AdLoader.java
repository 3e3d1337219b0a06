/*
 * Contract for starting an ad load that emits the loaded AdContent.
 */
package com.norvarel.qukan.ad.request;

import com.norvarel.qukan.ad.sdk.AdContent;

import io.reactivex.Observable;

public interface AdLoader {
    Observable<AdContent> loadAd(String adCode, String slotId);
}
