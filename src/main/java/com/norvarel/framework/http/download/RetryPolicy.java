/*
 * Gives RxJava's retryWhen the handler it takes: each upstream error becomes a one-second timer,
 * whose tick resubscribes the source, until the fourth error, which is passed on and ends the
 * stream.
 */
package com.norvarel.framework.http.download;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retries a failed download up to 3 times, 1 s apart, then passes the error on.
 */
public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 3;
    private static final long DELAY_MS = 1000;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // Created inside apply, so each call starts its own count at zero.
        final AtomicInteger retries = new AtomicInteger();
        // incrementAndGet yields 1, 2 and 3 for the first three errors, each delayed 1000 ms, and
        // 4 for the fourth, which is re-emitted as the error.
        return errors.flatMap(e -> retries.incrementAndGet() > MAX_RETRIES
                ? Observable.error(e) : Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS));
    }
}
