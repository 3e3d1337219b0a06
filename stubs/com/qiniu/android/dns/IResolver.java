/*
 * Stand-in for com.qiniu.android.dns.IResolver of qiniu happy-dns (not served): one source of
 * answers. resolve gives the IPv4 addresses of a host, or none.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {
    String[] resolve(String host) throws IOException;
}
