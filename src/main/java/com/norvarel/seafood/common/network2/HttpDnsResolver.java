/*
 * OkHttp Dns implementation that resolves hostnames through a qiniu DnsManager and falls back to
 * Dns.SYSTEM whenever that path cannot produce an address. getInstance lazily builds one shared
 * instance whose constructor runs init; init reads a DnsConfig JSON string from preferences under
 * key_dns_configs, or defaults to an enabled config without servers, and builds the DnsManager
 * from it. resolver and dnsConfig are static and shared by every caller. lookup, getInstance and
 * init each consult sMethodTrampoline first and return its value when it handles the call without
 * proceeding.
 */
package com.norvarel.seafood.common.network2;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.framework.http.dns.DnsConfig;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qiniu.android.dns.NetworkInfo;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    /**
     * Null means no custom resolution, either because the config disables it or because init
     * failed before assigning it; lookup then uses Dns.SYSTEM.
     */
    private static com.qiniu.android.dns.DnsManager resolver;
    private static DnsConfig dnsConfig;

    private static HttpDnsResolver instance;

    public static MethodTrampoline sMethodTrampoline;

    private HttpDnsResolver(Context context) {
        MethodBeat.i(616);
        init ( context );
        MethodBeat.o(616);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        MethodBeat.i(617);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (1, 8181, this, new Object[]{hostname}, List.class);
            if (result.handled && !result.proceed) {
                List<InetAddress> patched = (List<InetAddress>) result.value;
                MethodBeat.o(617);
                return patched;
            }
        }


        List<InetAddress> inetAddresses;
        try {
            if (TextUtils.isEmpty ( hostname )) {
                Logger.error ( "lookup failed: host is empty." );
                inetAddresses = Dns.SYSTEM.lookup ( hostname );
                MethodBeat.o(617);
                return inetAddresses;
            }

            if (resolver == null) {
                inetAddresses = Dns.SYSTEM.lookup ( hostname );
                MethodBeat.o(617);
                return inetAddresses;
            }

            Logger.verbose ( "Dns","dns query" );
            // Only the first address the DnsManager returns is used; a null or empty array falls
            // back to the system resolver.
            String[] ips = resolver.query ( hostname );
            if (ips == null || ips.length == 0) {
                com.norvarel.framework.core.log.Logger.error ( "buildIpHostRequest: query ip failed." + hostname );
                inetAddresses = Dns.SYSTEM.lookup ( hostname );
                MethodBeat.o(617);
                return inetAddresses;
            }
            String ip = ips[0];
            if (TextUtils.isEmpty ( ip )) {
                // 兜底策略
                inetAddresses = Dns.SYSTEM.lookup ( hostname );
                MethodBeat.o(617);
                return inetAddresses;
            }
            // ip is a literal address, so getAllByName parses it without another lookup and yields
            // a one-element list.
            inetAddresses = Arrays.asList ( InetAddress.getAllByName ( ip ) );
            Logger.info ( "Dns", "inetAddresses:" + inetAddresses );
            MethodBeat.o(617);
            return inetAddresses;
        } catch (Exception e) {
            e.printStackTrace();
            inetAddresses = Dns.SYSTEM.lookup ( hostname );
            MethodBeat.o(617);
            return inetAddresses;
        }


    }


    public static HttpDnsResolver getInstance(Context context) {
        MethodBeat.i(618);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (9, 8182, null, new Object[]{context}, HttpDnsResolver.class);
            if (result.handled && !result.proceed) {
                HttpDnsResolver patched = (HttpDnsResolver) result.value;
                MethodBeat.o(618);
                return patched;
            }
        }

        // Double-checked creation: only the first caller's context is used, and later calls ignore
        // their argument and get the same instance.
        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver ( context );
                }
            }
        }

        HttpDnsResolver current = instance;
        MethodBeat.o(618);
        return current;
    }

    private void init(Context context) {
        MethodBeat.i(619);
        if (null != sMethodTrampoline) {
            // an installed patch may replace this method
            TrampolineResult result = sMethodTrampoline.invoke
                    (2, 8183, this, new Object[]{context}, void.class);
            if (result.handled && !result.proceed) {
                MethodBeat.o(619);
                return;
            }
        }


        try {
            // Loaded only while the static config is still null; an empty preference string or a
            // parse that returns null both end at the default below.
            if (dnsConfig == null) {
                String config = (String) PreferenceUtils.getValue ( context, "key_dns_configs", (Object) "" );
                if (!TextUtils.isEmpty ( config )) {
                    dnsConfig = JSONUtils.fromJson ( config, DnsConfig.class );
                }

                if (dnsConfig == null) {
                    // Default is enabled with no servers, which selects the two-resolver array in
                    // the else branch below.
                    dnsConfig = new DnsConfig ( true, (String[]) null );
                }
            }

            // A disabled config clears resolver, sending lookups to Dns.SYSTEM.
            if (!dnsConfig.enabled) {
                resolver = null;
            } else {
                com.qiniu.android.dns.IResolver[] iResolves;
                if (dnsConfig.servers != null && dnsConfig.servers.length > 0) {
                    int size = dnsConfig.servers.length;
                    // One slot per configured server plus one for the Android default resolver,
                    // always last; for example two servers give an array of three, with the
                    // default at index 2.
                    iResolves = new com.qiniu.android.dns.IResolver[size + 1];

                    for (int i = 0; i < size; ++i) {
                        iResolves[i] = new com.qiniu.android.dns.local.Resolver ( InetAddress.getByName ( dnsConfig.servers[i] ) );
                    }

                    iResolves[size] = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();
                } else {
                    // Without configured servers, a fixed server address is tried before the
                    // Android default.
                    iResolves = new com.qiniu.android.dns.IResolver[]{
                            new com.qiniu.android.dns.local.Resolver ( InetAddress.getByName ( "119.29.29.29" ) ),
                            com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver()};
                }

                // An exception anywhere in this block, such as a server string that cannot be
                // resolved, leaves resolver unchanged.
                resolver = new com.qiniu.android.dns.DnsManager ( NetworkInfo.normal, iResolves );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(619);
    }
}
