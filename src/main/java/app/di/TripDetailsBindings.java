/*
 * Creates the Retrofit instance from an OkHttpClient and a Gson through NetworkModule.retrofit.
 * Dagger's provides check rejects null.
 */
package app.di;

import com.google.gson.Gson;

public abstract class TripDetailsBindings implements dagger.internal.Factory {
    public static retrofit2.Retrofit provideTripDetails(okhttp3.OkHttpClient tripSummary, Gson gson) {
        return (retrofit2.Retrofit) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.retrofit(tripSummary, gson));
    }
}
