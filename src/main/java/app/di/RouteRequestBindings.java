package app.di;

import app.network.api.GalsatiaService;

public abstract class RouteRequestBindings implements dagger.internal.Factory {
    /**
     * Returns the createTripApi result for both arguments, cast to GalsatiaService.
     */
    public static GalsatiaService provideRouteRequest(retrofit2.Retrofit tripDetails, okhttp3.OkHttpClient tripSummary) {
        return (GalsatiaService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.tripApi(tripSummary, tripDetails));
    }
}
