package com.norvarel.open.qbase.push;

import com.igexin.sdk.PushService;

/**
 * The push SDK's core service, run under the app's own name (PushManager.initialize).
 */
public class JfPushCoreService extends PushService {
}
