/*
 * Hands out the map SDK's offline manager and tile store on demand.
 */
package app.di

import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager

object OfflineProvider {
    fun offlineManager() = OfflineManager()

    fun tileStore(): TileStore = TileStore.create()
}
