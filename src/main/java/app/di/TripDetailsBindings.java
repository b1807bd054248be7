package app.di;

import com.google.gson.Gson;

public abstract class TripDetailsBindings implements ai.d_2 {
    /**
     * Result built by createRetrofit from both the argument and Gson.
     */
    public static jo.x_2 provideTripDetails(mn.z_2 tripSummary, Gson gson) {
        return (jo.x_2) ai.c_2.c(NetworkModule.INSTANCE.createRetrofit(tripSummary, gson));
    }
}
