/*
 * Returns the OkHttpClient from NetworkModule.okHttpClientWithInterceptors, which takes a base
 * client and an interceptor list. The result is null-checked for the graph.
 */
package app.di;

import java.util.ArrayList;

public abstract class TripAppendBindings implements dagger.internal.Factory {
    public static okhttp3.OkHttpClient provideAppendedTrip(okhttp3.OkHttpClient tripSummary, ArrayList interceptors) {
        return (okhttp3.OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttpClientWithInterceptors(tripSummary, interceptors));
    }
}
