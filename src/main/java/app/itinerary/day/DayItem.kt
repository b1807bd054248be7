/*
 * Flattens an itinerary, one day with its asset, an optional location and button and document
 * lists into one serializable item for display. Values are copied out once in the constructor,
 * while selectedAsset and forecast stay mutable for later filling.
 */
package app.itinerary.day

import app.db.entity.DbDailyWithAsset
import app.db.entity.DbLocation
import app.db.entity.Itinerary
import java.io.Serializable
import java.util.Locale
import asset.FileAsset
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.utils.TimeMath

class DayItem(itinerary: Itinerary, dbDailyWithAsset: DbDailyWithAsset, dbLocation: DbLocation?, clientId: Long?, buttonDbs: List<*>, dbDailyDocuments: List<*>) : Serializable {
    var selectedAsset: FileAsset? = null
    var forecast: WeatherForecast? = null
    val detail: DbLocation? = dbLocation
    val travellerId: Long? = clientId
    val dayStart: Long = dbDailyWithAsset.daily.id
    val itineraryTimestamp: Long = itinerary.id
    val dayNumber: Int = dbDailyWithAsset.daily.day
    val dayOrder: Int = dbDailyWithAsset.daily.position
    val dayLabel: String = TimeMath.getDayForDaily(dayNumber, itinerary)
    /**
     * A null headline or short information becomes an empty string, so title and subtitle are
     * never null.
     */
    val title: String = dbDailyWithAsset.daily.headline.orEmpty()
    val subtitle: String = dbDailyWithAsset.daily.shortInformation.orEmpty()
    val allDay: Boolean = dbDailyWithAsset.daily.hideDayInfo
    val asset: FileAsset? = dbDailyWithAsset.asset
    val buttons: List<*> = buttonDbs
    val documents: List<*> = dbDailyDocuments
    val localeTag: String? = itinerary.language

    /**
     * A null language tag falls back to the device's default locale.
     */
    fun getLocale(): Locale {
        return localeTag?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
    }
}
