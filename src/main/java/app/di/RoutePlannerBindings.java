package app.di;

import app.network.api.FenvoVioService;

public abstract class RoutePlannerBindings implements ai.d_2 {
    /**
     * Returns the createAuthApi result, cast to FenvoVioService.
     */
    public static FenvoVioService provideRoutePlanner(jo.x_2 tripDetails) {
        return (FenvoVioService) ai.c_2.c(NetworkModule.INSTANCE.createAuthApi(tripDetails));
    }
}
