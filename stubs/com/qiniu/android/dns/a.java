/*
 * Stand-in for com.qiniu.android.dns.DnsManager of qiniu happy-dns (not served; obfuscated name a, query is b):
 * asks its resolvers in order and gives the first non-empty answer. An IP literal is its own answer.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public class a {
    private final c[] resolvers;

    public a(NetworkInfo info, c[] resolvers) {
        this.resolvers = resolvers;
    }

    public String[] b(String host) throws IOException {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":")) {
            return new String[]{host};
        }
        IOException last = null;
        for (c resolver : resolvers) {
            try {
                String[] ips = resolver.resolve(host);
                if (ips != null && ips.length > 0) {
                    return ips;
                }
            } catch (IOException e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        return new String[0];
    }
}
