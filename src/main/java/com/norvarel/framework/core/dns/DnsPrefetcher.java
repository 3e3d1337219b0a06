/*
 * Resolves host names ahead of time so later lookups can hit the system DNS cache, either one host
 * or a whole list, while lookup itself delegates to DnsLookup.DEFAULT. Both prefetch methods
 * synchronize on the instance, so concurrent batches resolve one after another, and each body can
 * be replaced by the static trampoline.
 */
package com.norvarel.framework.core.dns;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DnsPrefetcher implements DnsLookup {
    public static MethodTrampoline sMethodTrampoline;

    private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);


    public synchronized void prefetchAll(List<String> domains) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(33, 236, this, new Object[]{domains}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }

        // A null or empty list returns without logging or resolving anything.
        if (domains == null || domains.size() == 0) {
            return;
        }
        // prefetch takes the same monitor again, which is allowed because Java monitors are
        // reentrant, and it swallows its own failures, so one unresolvable domain does not stop
        // the rest.
        for (String domain : domains) {
            prefetch(domain);
        }
    }

    public synchronized void prefetch(String host) {
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(33, 237, this, new Object[]{host}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }

        try {
            Logger.debug("InetAddress.getAllByName: " + host);
            // Resolving warms up the system DNS cache; the result is not needed.
            InetAddress.getAllByName(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return DEFAULT.lookup(host);
    }
}
