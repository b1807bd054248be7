package app.di;

public abstract class TripDetailsCopyBindings implements ai.d_2 {
    /**
     * Result built by rebuildRetrofit from an existing instance and argument.
     */
    public static jo.x_2 provideTripDetailsCopy(jo.x_2 tripDetails, mn.z_2 tripSummary) {
        return (jo.x_2) ai.c_2.c(NetworkModule.INSTANCE.rebuildRetrofit(tripDetails, tripSummary));
    }
}
