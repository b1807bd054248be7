/*
 * Takes an existing Gson and returns NetworkModule's withNullSerialization result for it, after
 * Dagger's null check.
 */
package app.di;

import com.google.gson.Gson;

public abstract class GsonWrapperBindings implements dagger.internal.Factory {
    public static Gson provideGsonWith(Gson gson) {
        return (Gson) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.withNullSerialization(gson));
    }
}
