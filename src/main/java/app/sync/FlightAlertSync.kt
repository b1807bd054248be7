/*
 * Reconciles the cached flights of one itinerary with a flight alert response and returns the
 * flights now stored. syncFlightAlerts stamps the itinerary's sync time and clears everything when
 * the response holds no flights. Otherwise it deletes cached flights whose id is absent, and then
 * saveFlights upserts each online flight, stores its map asset and shows its notification. The
 * deletions happen as soon as the method is called, but the saves run only when the returned
 * Single is subscribed. syncFlightAlertsAndNotify also starts a "flights" task on success, while
 * refreshFlightAlerts does not.
 */
package app.sync

import app.itinerary.task.ItineraryTaskManager
import app.itinerary3.ItineraryStore
import flight.DbFlight
import notifications.NotificationsHelper
import io.reactivex.Observable
import io.reactivex.Single
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightAlertJson
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightJson
import galsatia.pgs.com.galsatia.utils.TimeMath

class FlightAlertSync(val notificationsHelper: NotificationsHelper, val galsatiaDatabase: GalsatiaDatabase, private val downloadTaskManager: ItineraryTaskManager, private val assetsUtils: AssetsUtils) {

    fun refreshFlightAlerts(itineraryId: Long, flightAlerts: List<FlightAlertJson>): Single<List<DbFlight>> {
        return syncFlightAlerts(itineraryId, flightAlerts)
    }

    private fun syncFlightAlerts(itineraryId: Long, jsonFlights: List<FlightAlertJson>?): Single<List<DbFlight>> {
        // The timestamp is written before either early return, so a response with no flights still
        // counts as a sync.
        galsatiaDatabase.itineraryDao().updateFlightsSyncedAt(itineraryId, System.currentTimeMillis())

        val dbFlights = galsatiaDatabase.flightDao().queryItems(itineraryId) as List<DbFlight>
        // A null or empty alert list means the itinerary has no flights: every cached flight and
        // all its flight notifications are removed.
        if (jsonFlights.isNullOrEmpty()) {
            notificationsHelper.cancelFlightNotifications(itineraryId)
            dbFlights.forEach { galsatiaDatabase.flightDao().delete(it) }
            return Single.just(arrayListOf())
        }

        // Flattens the flights of all alerts into one list; for example, alerts holding [A, B] and
        // [] give [A, B].
        val onlineFlights = arrayListOf<FlightJson>()
        jsonFlights.forEach { jsonFlight ->
            if (!jsonFlight.flights.isEmpty()) {
                onlineFlights.addAll(jsonFlight.flights)
            }
        }

        // Alerts that exist but carry no flights are treated the same as no alerts.
        if (onlineFlights.isEmpty()) {
            notificationsHelper.cancelFlightNotifications(itineraryId)
            dbFlights.forEach { galsatiaDatabase.flightDao().delete(it) }
            return Single.just(arrayListOf())
        }

        // Cached flights that are no longer in the response get removed.
        val flightsNotOnline = dbFlights.filter { flightCached -> onlineFlights.none { it.id == flightCached.id }  }

        // Each dropped flight's notification is cancelled by its own id. Flights whose id is still
        // online are kept here and overwritten by the upsert.
        flightsNotOnline.forEach {
            notificationsHelper.cancelFlightNotification(it.id, itineraryId)
            galsatiaDatabase.flightDao().delete(it)
        }
        return saveFlights(itineraryId, onlineFlights)
    }

    /**
     * flatMap over Observable.just keeps the response order, and toList gathers the saved entities
     * into one Single.
     */
    private fun saveFlights(itineraryId: Long, jsonFlights: List<FlightJson>)
            = Observable.fromIterable(jsonFlights)
            .flatMap { saveFlight(itineraryId, it) }
            .toList()

    /**
     * A notification is shown for every saved flight, whether or not it changed, and the asset is
     * stored only when the map has a file URL.
     */
    private fun saveFlight(itineraryId: Long, flight: FlightJson) : Observable<DbFlight> {
        val flightEntity = flight.toFlightEntity(itineraryId)
        galsatiaDatabase.flightDao().upsert(flightEntity)
        flight.map?.fileNode?.file?.let { fileUrl ->
            assetsUtils.storeAsset(fileUrl)
        }
        notificationsHelper.showFlightNotification(flightEntity, itineraryId)
        return Observable.just(flightEntity)
    }

    /**
     * Times go through TimeMath.convertToMillis, and the stored map file id is null when the map,
     * node or file is missing.
     */
    private fun FlightJson.toFlightEntity(itineraryId: Long): DbFlight  =
            DbFlight(this.id, this.status,
                    this.airlineCode, this.flightNumber,
                    this.airlineName, this.departure.airportCode, this.departure.airportName,
                    this.departure.city, TimeMath.convertToMillis(this.departure.scheduledTime),
                    TimeMath.convertToMillis(this.departure.estimatedTime), this.departure.utcOffset,
                    this.departure.terminal, this.departure.gate,
                    this.arrival.airportCode, this.arrival.airportName,
                    this.arrival.city, TimeMath.convertToMillis(this.arrival.scheduledTime),
                    TimeMath.convertToMillis(this.arrival.estimatedTime), this.arrival.utcOffset,
                    this.arrival.terminal, this.arrival.gate,
                    this.departure.delay, itineraryId, this.map?.fileNode?.file?.id)

    fun syncFlightAlertsAndNotify(itineraryId: Long, flightAlerts: List<FlightAlertJson>): Single<List<DbFlight>>  {
        val syncFlightAlertsObservable = syncFlightAlerts(itineraryId, flightAlerts)
        return syncFlightAlertsObservable.doOnSuccess { notifyFlightsChanged(itineraryId, it) }
    }

    private fun notifyFlightsChanged(itineraryId: Long, dbFlights: List<DbFlight>) {
        downloadTaskManager.startTask(itineraryId, "flights")
    }
}

/**
 * Does nothing when no itinerary with this id is found; otherwise it writes a copy with only
 * flightsUpdateDate replaced.
 */
private fun ItineraryStore.updateFlightsSyncedAt(itineraryId: Long, time: Long) {
    find(itineraryId)?.let { update(it.copy(flightsUpdateDate = time)) }
}
