/*
 * Supplies the Gson built by NetworkModule.createGson. Dagger's provides check rejects a null
 * result.
 */
package app.di;

import com.google.gson.Gson;

public abstract class GsonBindings implements dagger.internal.Factory {
    public static Gson provideGson() {
        return (Gson) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createGson());
    }
}
