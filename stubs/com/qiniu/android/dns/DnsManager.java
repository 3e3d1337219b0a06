/*
 * Stand-in for com.qiniu.android.dns.DnsManager of qiniu happy-dns (not served):
 * asks its resolvers in order and gives the first non-empty answer. An IP literal is its own answer.
 */
package com.qiniu.android.dns;

import java.io.IOException;

public class DnsManager {
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public String[] query(String host) throws IOException {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":")) {
            return new String[]{host};
        }
        IOException last = null;
        for (IResolver resolver : resolvers) {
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
