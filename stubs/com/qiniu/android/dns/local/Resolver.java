/*
 * Stand-in for com.qiniu.android.dns.local.Resolver of qiniu happy-dns (not served): asks the
 * DNS server at the given address (port 53) for the A records of a host, through the JDK's DNS client (JNDI).
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

public class Resolver implements IResolver {
    private final InetAddress server;

    public Resolver(InetAddress server) {
        this.server = server;
    }

    /**
     * Unlike happy-dns, whose resolve takes a Domain and a NetworkInfo and gives Record objects,
     * this one takes a host name and gives the A record addresses as strings.
     */
    @Override
    public String[] resolve(String host) throws IOException {
        Hashtable<String, String> env = new Hashtable<>();
        env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
        String address = server.getHostAddress();
        env.put("java.naming.provider.url", "dns://" + (address.contains(":") ? "[" + address + "]" : address));
        env.put("com.sun.jndi.dns.timeout.initial", "2000");
        env.put("com.sun.jndi.dns.timeout.retries", "1");
        try {
            InitialDirContext context = new InitialDirContext(env);
            try {
                Attribute records = context.getAttributes(host, new String[]{"A"}).get("A");
                List<String> ips = new ArrayList<>();
                if (records != null) {
                    NamingEnumeration<?> all = records.getAll();
                    while (all.hasMore()) {
                        ips.add(String.valueOf(all.next()));
                    }
                }
                return ips.toArray(new String[0]);
            } finally {
                context.close();
            }
        } catch (NamingException ex) {
            throw new IOException("dns query of " + host + " at " + address + " failed", ex);
        }
    }
}
