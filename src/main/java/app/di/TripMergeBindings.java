/*
 * Supplies the OkHttpClient from the two-argument okHttpClientFromStatsView overload, which takes
 * a client and an interceptor list. Dagger's non-null check runs on the result.
 */
package app.di;

import java.util.ArrayList;

public abstract class TripMergeBindings implements dagger.internal.Factory {
    public static okhttp3.OkHttpClient provideMergedTrip(okhttp3.OkHttpClient tripSummary, ArrayList interceptors) {
        return (okhttp3.OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttpClientFromStatsView(tripSummary, interceptors));
    }
}
