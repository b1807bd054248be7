package app.di;

import com.google.gson.Gson;

public abstract class GsonWrapperBindings implements ai.d_2 {
    /**
     * Returns a Gson derived from the argument by withNullSerialization.
     */
    public static Gson provideGsonWith(Gson gson) {
        return (Gson) ai.c_2.c(NetworkModule.INSTANCE.withNullSerialization(gson));
    }
}
