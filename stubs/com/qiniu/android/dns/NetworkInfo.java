/*
 * Stand-in for com.qiniu.android.dns.NetworkInfo of qiniu happy-dns (not served; the code calls it by its
 * obfuscated names): the network the lookups are made on. b is the normal network.
 */
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final NetworkInfo b = new NetworkInfo();
}
