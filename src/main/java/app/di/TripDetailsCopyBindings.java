/*
 * Returns the Retrofit from NetworkModule.onDemandLoginRetrofit, which takes an existing Retrofit
 * and an OkHttpClient. Dagger's null check is applied to the result.
 */
package app.di;

public abstract class TripDetailsCopyBindings implements dagger.internal.Factory {
    public static retrofit2.Retrofit provideTripDetailsCopy(retrofit2.Retrofit tripDetails, okhttp3.OkHttpClient tripSummary) {
        return (retrofit2.Retrofit) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.onDemandLoginRetrofit(tripDetails, tripSummary));
    }
}
