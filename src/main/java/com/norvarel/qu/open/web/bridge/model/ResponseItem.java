package com.norvarel.qu.open.web.bridge.model;

/**
 * The envelope of a bridge answer; code/msg/data repeat errcode/errmsg/payload for older pages.
 */
public class ResponseItem {
    public int errcode;
    public String errmsg;
    public Object payload;
    public int code;
    public String msg;
    public Object data;
}
