/*
 * Returns the DataStore that DataStoreProvider.preferencesDataStore builds for the given context.
 * A null result throws from Dagger's provides check.
 */
package app.di;

import android.content.Context;

public abstract class MonitorBindings implements dagger.internal.Factory {
    public static androidx.datastore.core.DataStore provideConnectivityMonitor(Context context) {
        return (androidx.datastore.core.DataStore) dagger.internal.Preconditions.checkNotNullFromProvides(DataStoreProvider.INSTANCE.preferencesDataStore(context));
    }
}
