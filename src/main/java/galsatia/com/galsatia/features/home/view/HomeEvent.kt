/*
 * Lists the requests the home screen can raise for navigation, as a sealed hierarchy, so a when
 * over them has to handle every case. Objects carry no data. Data classes carry what their target
 * needs: an inspiration, a day, a document, a document category or forecasts. HomeBridges maps
 * each one to a HomeNavigation destination.
 */
package galsatia.com.galsatia.features.home.view

import app.db.entity.DbDocument
import app.db.entity2.DbInspiration
import app.util.Document
import app.weather.model.CachedCityForecast

sealed class HomeEvent {

    sealed class Navigation : HomeEvent() {
        object Summary : Navigation()
        object Gallery : Navigation()
        object Messaging : Navigation()
        object PoiList : Navigation()
        object Flights : Navigation()
        object Directory : Navigation()
        object Vouchers : Navigation()
        object Activities : Navigation()
        object HotelInfo : Navigation()
        object DoNotDisturb : Navigation()
        object ItineraryNotFound : Navigation()
        object OpenMap : Navigation()
        object LoggedOut : Navigation()
        data class Inspiration(val inspiration: DbInspiration) : Navigation()
        /**
         * Only dayNumber reaches Destination.Daily, because dailiesMode is not passed on by
         * toDestination.
         */
        data class Dailies(val dayNumber: Int, val dailiesMode: Boolean) : Navigation()
        /**
         * day becomes the Journal destination's journalId.
         */
        data class Posts(val day: Int) : Navigation()

        sealed class Documents : Navigation() {
            data class Open(val document: Document) : Documents()
            data class OpenWebPage(val document: Document) : Documents()
            data class ShowList(val category: DbDocument.Category) : Documents()
        }

        sealed class Weather : Navigation() {
            object Unavailable : Weather()
            data class Forecast(val forecast: CachedCityForecast) : Weather()
            /**
             * locationName is not carried into Destination.Weather.Locations, and that
             * destination's scale is set to null.
             */
            data class Forecasts(val forecasts: List<CachedCityForecast>, val locationName: String?) : Weather()
        }
    }
}
