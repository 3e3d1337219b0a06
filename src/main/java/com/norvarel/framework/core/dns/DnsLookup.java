/*
 * Defines a single host-resolution call and a DEFAULT implementation that resolves through the
 * platform resolver. Like each method shown here, lookup first offers the call to a static
 * MethodTrampoline and returns the trampoline's value when it intercepts without asking for the
 * original body.
 */
package com.norvarel.framework.core.dns;

import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface DnsLookup {

    DnsLookup DEFAULT = new DnsLookup() {
        public static MethodTrampoline sMethodTrampoline;

        public List<InetAddress> lookup(String host) throws UnknownHostException {

            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult result = methodTrampoline.invoke(1, 229, this, new Object[]{host}, List.class);
                if (result.intercepted && !result.callOriginal) {
                    return (List) result.value;
                }
            }

            // An empty or null host yields null rather than an empty list, so callers must
            // null-check; a host that fails to resolve throws UnknownHostException.
            if (TextUtils.isEmpty(host)) {
                return null;
            }

            return Arrays.asList(InetAddress.getAllByName(host));
        }
    };

    List<InetAddress> lookup(String host) throws UnknownHostException;

}
