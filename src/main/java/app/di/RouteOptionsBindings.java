/*
 * Builds the FormService through NetworkModule.mapApi. The parameters arrive client-first, but
 * mapApi receives them Retrofit-first.
 */
package app.di;

import app.network.api.FormService;

public abstract class RouteOptionsBindings implements dagger.internal.Factory {
    public static FormService provideRouteOptions(okhttp3.OkHttpClient tripSummary, retrofit2.Retrofit tripDetails) {
        return (FormService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.mapApi(tripDetails, tripSummary));
    }
}
