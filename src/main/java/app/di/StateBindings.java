package app.di;

import app.network.api.DeviceDataService;

public abstract class StateBindings implements ai.d_2 {
    /**
     * Returns the createAccountApi result, cast to DeviceDataService.
     */
    public static DeviceDataService provideRouteState(jo.x_2 tripDetails) {
        return (DeviceDataService) ai.c_2.c(NetworkModule.INSTANCE.createAccountApi(tripDetails));
    }
}
