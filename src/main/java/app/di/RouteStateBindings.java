package app.di;

import app.network.api.WeatherService;

public abstract class RouteStateBindings implements ai.d_2 {
    /**
     * Returns the createWeatherApi result, cast to WeatherService.
     */
    public static WeatherService provideRouteFeed(jo.x_2 tripDetails) {
        return (WeatherService) ai.c_2.c(NetworkModule.INSTANCE.createWeatherApi(tripDetails));
    }
}
