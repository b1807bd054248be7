/*
 * Supplies the Mapbox TileStore from OfflineProvider.tileStore, after Dagger's non-null check.
 */
package app.di;

import com.mapbox.common.TileStore;

public abstract class TileStoreBindings implements dagger.internal.Factory {
    public static TileStore provideTileStore() {
        return (TileStore) dagger.internal.Preconditions.checkNotNullFromProvides(OfflineProvider.INSTANCE.tileStore());
    }
}
