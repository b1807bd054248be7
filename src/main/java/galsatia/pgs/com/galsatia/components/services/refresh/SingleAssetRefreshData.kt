/*
 * Converts an itinerary SingleAsset to and from WorkManager input Data under two fixed keys.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import androidx.work.Data
import androidx.work.hasKeyWithValueOfType

/**
 * Returns null unless the asset ID is stored as a Long, and a missing itinerary ID reads as -1.
 */
fun Data.fromInputData() = if (hasKeyWithValueOfType<Long>("SINGLE_ASSET_ID")) {
    ItineraryRefreshService.SingleAsset(
        getLong("SINGLE_ASSET_ID", -1L),
        getLong("SINGLE_ASSET_ITINERARY_ID", -1L)
    )
} else {
    null
}

fun ItineraryRefreshService.SingleAsset.toInputData() = Data.Builder()
    .putLong("SINGLE_ASSET_ID", assetId)
    .putLong("SINGLE_ASSET_ITINERARY_ID", itineraryId)
