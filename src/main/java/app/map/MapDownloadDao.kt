package app.map

import asset.FileAsset
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase

/**
 * The files the map of an itinerary needs on the device: its overlay images, each with its asset.
 */
class MapDownloadDao(private val galsatiaDatabase: GalsatiaDatabase) {

    class MapDownload(private val asset: FileAsset) {
        fun getAsset(): FileAsset = asset
    }

    fun getByItineraryId(itineraryId: Long): List<MapDownload> =
        galsatiaDatabase.mapOverlayDao().getOverlaysForItinerary(itineraryId).map { MapDownload(it.asset) }
}

internal fun FileAsset.getLocalPath(): String? = localPath
