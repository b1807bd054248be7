/*
 * Provides FenvoVioService by passing the Retrofit instance to NetworkModule.authApi. Dagger's
 * provides check throws if that call returns null.
 */
package app.di;

import app.network.api.FenvoVioService;

public abstract class RoutePlannerBindings implements dagger.internal.Factory {
    /**
     * Returns the createAuthApi result, cast to FenvoVioService.
     */
    public static FenvoVioService provideRoutePlanner(retrofit2.Retrofit tripDetails) {
        return (FenvoVioService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.authApi(tripDetails));
    }
}
