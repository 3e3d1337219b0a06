/*
 * Push payload fields: id for tracking, uri opened on click.
 */
package com.norvarel.seafood.common.push;

import java.io.Serializable;

public class PushMessageExtra implements Serializable{
    public String id;
    public String uri;
}
