package app.di;

import app.network.api.GalsatiaService;

public abstract class RouteRequestBindings implements ai.d_2 {
    /**
     * Returns the createTripApi result for both arguments, cast to GalsatiaService.
     */
    public static GalsatiaService provideRouteRequest(jo.x_2 tripDetails, mn.z_2 tripSummary) {
        return (GalsatiaService) ai.c_2.c(NetworkModule.INSTANCE.createTripApi(tripDetails, tripSummary));
    }
}
