/*
 * Lazily created singleton holding a switch flag. getDns returns one Dns that checks the flag on
 * every lookup.
 */
package com.norvarel.framework.http.dns;

import android.content.Context;

import com.norvarel.seafood.common.network2.HttpDnsResolver;

import okhttp3.Dns;

/**
 * The DNS of the app's OkHttp clients: the system's until switchDns (after repeated request errors), then the
 * HTTP-DNS resolver.
 */
public final class DnsHelper {
    private static volatile DnsHelper instance;
    private final Context context;
    private volatile boolean switched;
    /**
     * Delegating on each lookup lets switchDns affect clients already built with this Dns.
     */
    private final Dns dns = hostname -> current().lookup(hostname);

    private DnsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and its
     * application context is what gets kept.
     */
    public static DnsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DnsHelper.class) {
                if (instance == null) {
                    instance = new DnsHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean isSwitched() {
        return switched;
    }

    /**
     * One-way: the flag is never reset, so later lookups stay on HTTP-DNS.
     */
    public void switchDns(Context context) {
        switched = true;
    }

    public Dns getDns() {
        return dns;
    }

    private Dns current() {
        return switched ? HttpDnsResolver.getInstance(context) : Dns.SYSTEM;
    }
}
