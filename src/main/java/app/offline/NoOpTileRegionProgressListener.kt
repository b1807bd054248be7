/*
 * Tile region progress callback that ignores every update; only the final load result is used.
 */
package app.offline

import com.mapbox.common.TileRegionLoadProgress
import com.mapbox.common.TileRegionLoadProgressCallback

object NoOpTileRegionProgressListener : TileRegionLoadProgressCallback {
    override fun run(progress: TileRegionLoadProgress) {
        // Do Nothing
    }
}
