package com.norvarel.qu.open.share.model;

/**
 * A web link to share: its page's title and description and the link itself.
 */
public class QLinkObject {
    public String title;
    public String desc;
    public String link;
}
