/*
 * Maps a Poi to a PoiDetailItem; a null name becomes empty, a null icon label "Other".
 */
package app.map2

import app.itinerary5.Poi
import app.map2.MapItem.PoiDetailItem

fun Poi.toPoiDetailItem(distance: Double?): PoiDetailItem =
    PoiDetailItem(
        id(), name() ?: "", latLng(), description(),
        webpageUrl(), iconId(), iconLabel() ?: "Other",
        dbAsset(), distance, type()
    )
