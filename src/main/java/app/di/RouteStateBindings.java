/*
 * Supplies the WeatherService that NetworkModule.weatherApi creates from the Retrofit argument,
 * null-checked before injection.
 */
package app.di;

import app.network.api.WeatherService;

public abstract class RouteStateBindings implements dagger.internal.Factory {
    public static WeatherService provideRouteFeed(retrofit2.Retrofit tripDetails) {
        return (WeatherService) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.weatherApi(tripDetails));
    }
}
