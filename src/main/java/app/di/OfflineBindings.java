/*
 * Provides the Mapbox OfflineManager from OfflineProvider.offlineManager. Dagger's non-null
 * provides check runs on the result.
 */
package app.di;

import com.mapbox.maps.OfflineManager;

public abstract class OfflineBindings implements dagger.internal.Factory {
    public static OfflineManager provideOfflineManager() {
        return (OfflineManager) dagger.internal.Preconditions.checkNotNullFromProvides(OfflineProvider.INSTANCE.offlineManager());
    }
}
