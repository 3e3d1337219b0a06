package com.norvarel.framework.http.basic;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The generic endpoints of the framework's HTTP runner: any url.
 */
public interface ApiService {
    @GET
    Observable<Response<String>> get(@Url String url);

    /**
     * range is "bytes=&lt;from&gt;-" when resuming, or null.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);
}
