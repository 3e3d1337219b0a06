/*
 * Stand-in for com.qiniu.android.dns.NetworkInfo of qiniu happy-dns (not served): the network the lookups
 * are made on. normal is the normal network.
 */
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();
}
