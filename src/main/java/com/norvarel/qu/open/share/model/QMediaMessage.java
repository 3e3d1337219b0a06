package com.norvarel.qu.open.share.model;

/**
 * One share: target 1 WeChat friend, 2 WeChat Moments; wayType "sdk" shares through the WeChat
 * SDK.
 */
public class QMediaMessage {
    public int target;
    public String wayType;
    public QLinkObject mediaObject;
}
