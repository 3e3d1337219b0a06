/*
 * Carries one request's slot tag, the SDK request object and, once the request succeeds, the
 * delivered bundle.
 */
package com.norvarel.qukan.ad.sdk;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliBundle;

public class AdContent {
    public String requestTag;
    public ICliBundle bundle;
    public AdRequest adRequest;

    public AdContent(String requestTag) {
        this.requestTag = requestTag;
    }
}
