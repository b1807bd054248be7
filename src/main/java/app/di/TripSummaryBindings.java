/*
 * Calls the one-argument okHttpClientFromStatsView overload on the given client. Its result is
 * returned after Dagger's null check.
 */
package app.di;

public abstract class TripSummaryBindings implements dagger.internal.Factory {
    public static okhttp3.OkHttpClient provideTripSummary(okhttp3.OkHttpClient tripSummary) {
        return (okhttp3.OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttpClientFromStatsView(tripSummary));
    }
}
