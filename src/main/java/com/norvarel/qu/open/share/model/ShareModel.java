package com.norvarel.qu.open.share.model;

import java.io.Serializable;

/**
 * A share entry and the share content the server gives for it: type 1 share, 0 report; target 1
 * WeChat friend, 2 Moments.
 */
public class ShareModel implements Serializable {
    public String title;
    public int type;
    public int target;
    public String desc;
    public String link;
}
