/*
 * Provides the raw ArrayList returned by NetworkModule.createDefaultInterceptors, after Dagger's
 * non-null check.
 */
package app.di;

import java.util.ArrayList;

public abstract class ListBindings implements dagger.internal.Factory {
    public static ArrayList provideArrayList() {
        return (ArrayList) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createDefaultInterceptors());
    }
}
