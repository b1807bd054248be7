/*
 * Builds an OkHttpClient from the given interceptor list using NetworkModule.createOkHttpClient. A
 * null return throws in the provides check.
 */
package app.di;

import java.util.ArrayList;

public abstract class TripListBindings implements dagger.internal.Factory {
    public static okhttp3.OkHttpClient provideTripFromList(ArrayList interceptors) {
        return (okhttp3.OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createOkHttpClient(interceptors));
    }
}
