package app.di;

import app.network.api.FormService;

public abstract class RouteOptionsBindings implements ai.d_2 {
    /**
     * Argument order here matches createMapApi; result cast to FormService.
     */
    public static FormService provideRouteOptions(mn.z_2 tripSummary, jo.x_2 tripDetails) {
        return (FormService) ai.c_2.c(NetworkModule.INSTANCE.createMapApi(tripSummary, tripDetails));
    }
}
