package com.norvarel.qukan.ad.request;

import com.norvarel.qukan.ad.sdk.AdContent;

import io.reactivex.k;

/**
 * Loads one ad for a slot; implementations defer the SDK request until subscription.
 */
public interface AdLoader {
    k<AdContent> loadAd(String adCode, String slotId);
}
