package app.di;

import com.google.gson.Gson;

public abstract class GsonBindings implements ai.d_2 {
    /**
     * Takes no arguments; Gson comes from NetworkModule.createGson each call.
     */
    public static Gson provideGson() {
        return (Gson) ai.c_2.c(NetworkModule.INSTANCE.createGson());
    }
}
