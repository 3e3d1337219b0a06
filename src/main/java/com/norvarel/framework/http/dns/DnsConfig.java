package com.norvarel.framework.http.dns;

/**
 * HTTP-DNS settings: on or off, and the DNS servers to ask.
 */
public class DnsConfig {
    public boolean enabled;
    public String[] servers;

    public DnsConfig(boolean enabled, String[] servers) {
        this.enabled = enabled;
        this.servers = servers;
    }
}
