package app.di;

import java.util.ArrayList;

public abstract class TripListBindings implements ai.d_2 {
    /**
     * Built solely from the interceptor list through createOkHttpClient.
     */
    public static mn.z_2 provideTripFromList(ArrayList interceptors) {
        return (mn.z_2) ai.c_2.c(NetworkModule.INSTANCE.createOkHttpClient(interceptors));
    }
}
