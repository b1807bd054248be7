/*
 * Produces the MessagingService from NetworkModule.poiApi using the given Retrofit. Dagger's check
 * rejects a null result.
 */
package app.di;

import app.network.api.MessagingService;

public abstract class RouteProgressBindings implements dagger.internal.Factory {
    public static MessagingService provideRouteProgress(retrofit2.Retrofit tripDetails) {
        return (MessagingService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.poiApi(tripDetails));
    }
}
