package app.di;

import app.network.api.MessagingService;

public abstract class RouteProgressBindings implements ai.d_2 {
    /**
     * Returns the createPoiApi result, cast to MessagingService.
     */
    public static MessagingService provideRouteProgress(jo.x_2 tripDetails) {
        return (MessagingService) ai.c_2.c(NetworkModule.INSTANCE.createPoiApi(tripDetails));
    }
}
