/*
 * Stand-in for com.qiniu.android.dns.local.AndroidDnsServer of qiniu happy-dns (not served): the system's resolver,
 * through the JDK (InetAddress), so the machine's own hosts and DNS settings apply.
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AndroidDnsServer {
    public static IResolver defaultResolver() {
        return host -> {
            List<String> ips = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        ips.add(address.getHostAddress());
                    }
                }
            } catch (UnknownHostException e) {
                return new String[0];
            }
            return ips.toArray(new String[0]);
        };
    }
}
