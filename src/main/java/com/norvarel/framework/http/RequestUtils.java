package com.norvarel.framework.http;

import com.norvarel.framework.http.basic.ResponseBodyWriter;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.ResultCallback;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;

/**
 * Entry of the framework's HTTP runner: new Builder(url), then request or download.
 */
public class RequestUtils {

    public static class Builder {
        /** The Activity or Fragment whose lifecycle ends the request; none when null. */
        LifecycleProvider context;
        private final String url;
        private boolean breakPoint;
        private ResultCallback callback;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Resume a download from where an earlier one stopped.
         */
        public Builder breakPoint(boolean breakPoint) {
            this.breakPoint = breakPoint;
            return this;
        }

        public Builder callback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * GET the url; the body is parsed as JSON into clazz (the raw text when clazz is null).
         */
        public ApiRequest2 request(Class<?> clazz) {
            RetrofitClient client = new RetrofitClient();
            return client.request(this, client.createService().get(url), clazz, callback);
        }

        /**
         * Downloads the url into a temp file beside target and copies it to target.
         */
        public ApiRequest2 download(File target) {
            DownloadInfo info = new DownloadInfo();
            info.url = url;
            info.targetPath = target.getAbsolutePath();
            info.sourcePath = info.targetPath + ".tmp";
            info.copiedPath = info.sourcePath;
            info.needSave = breakPoint;
            File source = new File(info.sourcePath);
            DownloadInfo saved = ResponseBodyWriter.getDownloadInfo(info.targetPath);
            if (breakPoint && source.exists() && saved != null) {
                info.readLength = source.length();
                info.contentLength = saved.contentLength;
            }
            if (callback instanceof DownloadCallback) {
                ((DownloadCallback) callback).setDownloadInfo(info);
            }
            RetrofitClient client = new RetrofitClient();
            String range = info.readLength > 0 ? "bytes=" + info.readLength + "-" : null;
            return client.download(this, client.createService(RequestType.Download, callback).download(range, url), info,
                    callback);
        }
    }
}
