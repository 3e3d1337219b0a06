/*
 * Snapshots a Retrofit response for the request log: the raw request's url, the HTTP code and the
 * local clock time when the record was made.
 */
package com.norvarel.framework.http.model;

import retrofit2.Response;

/**
 * One response as the request log keeps it.
 */
public class ResponseRecord {
    public final String url;
    public final int code;
    public final long time;

    public ResponseRecord(Response<?> response) {
        url = response.raw().request().url().toString();
        code = response.code();
        // Time of recording, not of sending.
        time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return code + " " + url;
    }
}
