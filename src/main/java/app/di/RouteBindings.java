package app.di;

import app.network.api.AuthService;

public abstract class RouteBindings implements dagger.internal.Factory {
    /**
     * Returns the createGalsatiaApi result for both arguments, cast to AuthService.
     */
    public static AuthService provideRouteLeg(retrofit2.Retrofit tripDetails, okhttp3.OkHttpClient tripSummary) {
        return (AuthService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.loginApi(tripDetails, tripSummary));
    }
}
