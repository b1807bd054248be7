package app.di;

import java.util.ArrayList;

public abstract class TripMergeBindings implements ai.d_2 {
    /**
     * Combines the argument with the interceptor list via withTimeoutsAndInterceptors.
     */
    public static mn.z_2 provideMergedTrip(mn.z_2 tripSummary, ArrayList interceptors) {
        return (mn.z_2) ai.c_2.c(NetworkModule.INSTANCE.withTimeoutsAndInterceptors(tripSummary, interceptors));
    }
}
