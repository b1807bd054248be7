/*
 * Lists the screens the home screen can open, as a sealed hierarchy that toDestination in
 * HomeBridges builds from HomeEvent.Navigation. Singleton objects need no arguments. Data classes
 * carry ids, a document, a page, a category or forecasts. Key, File and Page only hold values for
 * other destinations and are not destinations themselves.
 */
package galsatia.com.galsatia.features.home.view

import app.db.entity.DbDocument
import app.db.entity.DbLocation
import asset.FileAsset
import app.weather.model.CachedCityForecast

object HomeNavigation {

    sealed class Destination {
        object Summary : Destination()
        object Gallery : Destination()
        object PoiList : Destination()
        object Map : Destination()
        object Flights : Destination()
        object Directory : Destination()
        object Vouchers : Destination()
        object DailyActivities : Destination()
        object HotelInfo : Destination()
        object Messages : Destination()
        object DoNotDisturb : Destination()
        /**
         * ItineraryNotFound maps to Back.
         */
        object Back : Destination()
        object Login : Destination()
        /**
         * Both fields are nullable. toDestination fills dayId from the event's day number and
         * always leaves entryId null.
         */
        data class Daily(val dayId: Int?, val entryId: Long?) : Destination()
        data class Journal(val journalId: Int) : Destination()
        /**
         * toDestination builds this with openAsLink false.
         */
        data class Inspiration(val inspiration: Key, val openAsLink: Boolean) : Destination()

        data class Key(val key: String)

        sealed class ItineraryAction : Destination() {
            data class Open(val document: File) : ItineraryAction()
            data class Webpage(val page: Page) : ItineraryAction()
            data class Documents(val documents: DbDocument.Category) : ItineraryAction()

            /**
             * The url is a FileAsset and may be null, as with a document that has no asset.
             */
            data class File(val url: FileAsset?, val name: String)
            data class Page(val url: String?, val title: String)
        }

        sealed class Weather : Destination() {
            object Unavailable : Weather()
            data class Forecast(val location: DbLocation) : Weather()
            data class Locations(val locations: List<CachedCityForecast>, val scale: String?) : Weather()
        }
    }
}
