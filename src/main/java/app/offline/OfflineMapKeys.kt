/*
 * Builds a tile-region id by appending the id, e.g. 7 gives offlineMapsTileRegionID7.
 */
package app.offline

abstract class OfflineMapKeys {
    companion object {
        fun tileRegionId(id: Long): String {
            return "offlineMapsTileRegionID" + id
        }
    }
}
