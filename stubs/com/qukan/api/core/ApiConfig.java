/*
 * Stand-in for com.qukan.api.core.ApiConfig of the maker's network library (not served): what RetrofitFactory
 * builds a Retrofit from (base URL, timeout in seconds, interceptors, converter factories, the OkHttp client).
 */
package com.qukan.api.core;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;

public class ApiConfig {
    public String baseUrl;
    public long timeout;
    public List<Interceptor> interceptors = new ArrayList<>();
    public Interceptor networkInterceptor;
    public List<Converter.Factory> converterFactories = new ArrayList<>();
    public OkHttpClient client;

    public static class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder baseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder timeout(long seconds) {
            config.timeout = seconds;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        public Builder networkInterceptor(Interceptor interceptor) {
            config.networkInterceptor = interceptor;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            config.converterFactories.add(factory);
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
