package app.di;

import java.util.ArrayList;

public abstract class TripAppendBindings implements ai.d_2 {
    /**
     * Combines the argument with the interceptor list via withInterceptors.
     */
    public static mn.z_2 provideAppendedTrip(mn.z_2 tripSummary, ArrayList interceptors) {
        return (mn.z_2) ai.c_2.c(NetworkModule.INSTANCE.withInterceptors(tripSummary, interceptors));
    }
}
