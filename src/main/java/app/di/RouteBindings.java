package app.di;

import app.network.api.AuthService;

public abstract class RouteBindings implements ai.d_2 {
    /**
     * Returns the createGalsatiaApi result for both arguments, cast to AuthService.
     */
    public static AuthService provideRouteLeg(jo.x_2 tripDetails, mn.z_2 tripSummary) {
        return (AuthService) ai.c_2.c(NetworkModule.INSTANCE.createGalsatiaApi(tripDetails, tripSummary));
    }
}
