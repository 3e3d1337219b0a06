package com.norvarel.qukan.app;

import com.norvarel.framework.core.model.AppConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host map: the setting "host_map" of the process-wide framework AppConfig, pairs "host=URL" separated by ",",
 * e.g. "*.example=http://127.0.0.1:40123" ("*." takes a domain and its subdomains). A request to a listed host goes
 * to the scheme, host and port of its URL instead, with the same path and query. Unset, every URL stays as it is.
 * The app's OkHttp clients add it as an interceptor; callers of other HTTP APIs map their URL with map(url).
 */
public class HostMap implements Interceptor {
    public static final String KEY = "host_map";

    public static String map(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        HttpUrl mapped = map(parsed);
        return mapped == parsed ? url : mapped.toString();
    }

    static HttpUrl map(HttpUrl url) {
        for (String entry : AppConfig.getValue(KEY, "").split(",")) {
            int eq = entry.indexOf('=');
            String host = entry.substring(0, Math.max(eq, 0)).trim();
            if (!host.isEmpty() && (host.equals(url.host())
                    || host.startsWith("*.") && (url.host().endsWith(host.substring(1)) || url.host().equals(host.substring(2))))) {
                HttpUrl target = HttpUrl.parse(entry.substring(eq + 1).trim());
                return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            }
        }
        return url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = map(request.url());
        return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
    }
}
