package app.di;

public abstract class TripSummaryBindings implements ai.d_2 {
    /**
     * Input and result share a type; withDefaultTimeouts derives one from the other.
     */
    public static mn.z_2 provideTripSummary(mn.z_2 tripSummary) {
        return (mn.z_2) ai.c_2.c(NetworkModule.INSTANCE.withDefaultTimeouts(tripSummary));
    }
}
