package com.norvarel.qu.open.web.offline;

/**
 * The md5 answer: {"md5": "..."}, the md5 of the current pack list.
 */
public class PackMd5Model {
    public String md5;
}
