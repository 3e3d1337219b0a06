/*
 * Stand-in for the Pangle ad SDK's (com.bytedance.sdk.openadsdk, not served) privacy controller, which the app
 * subclasses; the stand-in reads no device data, so it asks it nothing.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
