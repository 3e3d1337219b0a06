package com.norvarel.qukan.ad.listener;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * The app's privacy controller for the rewarded-video SDK, given to its config; it keeps the SDK's defaults.
 */
public class AdSdkConfigCallback extends TTCustomController {
}
