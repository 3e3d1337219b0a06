/*
 * Stand-in for com.qukan.api.core.RetrofitFactory of the maker's network library (not served): a Retrofit on the
 * config's base URL and client, with its converter factories in order and RxJava 2 call adapters.
 */
package com.qukan.api.core;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {
    public static Retrofit build(ApiConfig config) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(config.client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory factory : config.converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
