package app.di;

import com.mapbox.common.TileStore;

public abstract class TileStoreBindings implements ai.d_2 {
    /**
     * Takes no arguments; the TileStore comes from OfflineProvider each call.
     */
    public static TileStore provideTileStore() {
        return (TileStore) ai.c_2.c(OfflineProvider.INSTANCE.createTileStore());
    }
}
