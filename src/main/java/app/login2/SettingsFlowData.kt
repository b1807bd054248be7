/*
 * Holds optional stay data, an itinerary and optional background and logo paths; the Url
 * properties return those paths unchanged.
 */
package app.login2

import app.db.entity.Itinerary
import stay.StayData

data class SettingsFlowData(val stayData: StayData?,
                            val itinerary: Itinerary,
                            val backgroundPath: String?,
                            val logoPath: String?) {
    val backgroundUrl: String? get() = backgroundPath

    val logoUrl: String? get() = logoPath
}
