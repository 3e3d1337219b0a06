/*
 * One lazily built OkHttpClient is shared by all requests. The download client is derived from it
 * with newBuilder, so it keeps the same timeouts, DNS and interceptors and only adds a network
 * interceptor that wraps each response body. That wrapping body counts bytes as the caller reads
 * them and passes each count to report, which fans out to the callback and EventBus.
 */
package com.norvarel.framework.http.basic;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.http.SslSessionInterceptor;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.dns.DnsHelper;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.qukan.app.HostMap;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The OkHttp clients of the framework's HTTP runner. The download client reports progress: each chunk goes to the
 * callback's onDownload and onProgress and is posted on EventBus as a ProgressUpdateEvent.
 */
public final class RequestFactory {
    private static final RequestFactory instance = new RequestFactory();
    private OkHttpClient client;

    public static RequestFactory getInstance() {
        return instance;
    }

    /**
     * synchronized, so concurrent first calls build only one client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .dns(DnsHelper.getInstance(App.get()).getDns())
                    .addInterceptor(new SslSessionInterceptor())
                    .addInterceptor(new HostMap())
                    .build();
        }
        return client;
    }

    public OkHttpClient getDownloadClient(final ResultCallback callback) {
        // Builds a new client on each call because the callback is captured in the interceptor.
        // newBuilder shares the base client's connection pool and dispatcher.
        return getClient().newBuilder().addNetworkInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            return response.newBuilder().body(new ProgressResponseBody(response.body(), callback)).build();
        }).build();
    }

    /**
     * Nothing in the app uploads with progress: the upload client is the shared one.
     */
    public OkHttpClient getUploadClient(ResultCallback callback) {
        return getClient();
    }

    static void report(ResultCallback callback, long bytes, long total, boolean done) {
        ProgressUpdateEvent event = new ProgressUpdateEvent(bytes, total);
        event.done = done;
        if (callback != null) {
            callback.onDownload(event);
            callback.onProgress(event);
        }
        EventBus.getDefault().post(event);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ResultCallback callback;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ResultCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Counts only this response's bytes, so a resumed download starts again from
                    // 0, and its total is the length of the remaining range.
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // At end of stream n is -1, so nothing is added and a final report goes
                        // out with done true. For example, reads of 8192, 8192 and 1000 bytes
                        // report 8192, 16384 and 17384, then 17384 done.
                        read += n != -1 ? n : 0;
                        // contentLength() is -1 when the server sends no length, so the total can
                        // be -1.
                        report(callback, read, contentLength(), n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
