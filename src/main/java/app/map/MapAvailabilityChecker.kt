/*
 * Decides whether the map may open for the current itinerary and, if not, which error strings to
 * show. First, every download record for the itinerary must have a local file. Then either a live
 * connection or a completed offline-map download allows opening. Results carry resource ids that
 * the caller resolves. Opening the map while offline is logged with the trip name.
 */
package app.map

import app.itinerary4.NetworkMonitor
import app.resources2.ResourceIdsPrimary2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class MapAvailabilityChecker(

    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val firebaseManager: galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
) {
    /**
     * Error holds string resource ids; title stays null for the missing-downloads case.
     */
    sealed class MapResult {
        data object OpenMaps : MapResult()
        data class Error(val message: Int, val title: Int? = null) : MapResult()
    }

    suspend fun checkAvailability(
        tripName: String = ""
    ): MapResult {
        // The database read runs on the IO dispatcher. all() is true for an empty list, so an
        // itinerary with no download records passes this step.
        val hasDownloadedItems = withContext(Dispatchers.IO) {
            galsatiaDatabase.downloadDao().getByItineraryId(itineraryHolder.getItineraryId()).all { item ->
                item.getAsset().getLocalPath() != null
            }
        }

        if (!hasDownloadedItems) {
            return MapResult.Error(
                message = ResourceIdsPrimary2.resN3
            )
        }

        val hasInternet = NetworkMonitor.instance.isConnected
        val downloadStatus =
            itineraryHolder.getDownloadStatus()?.getFlag("mapOffline")

        return when {
            hasInternet -> MapResult.OpenMaps
            // A missing download status or an offline map not fully downloaded counts as missing.
            downloadStatus?.isCompleted == true -> MapResult.OpenMaps
            else -> {
                MapResult.Error(
                    message = ResourceIdsPrimary2.resLowerU4,
                    title = ResourceIdsPrimary2.resLowerT4
                )
            }
        }.also {
            // Offline map opening is tracked; errors are not
            if (!hasInternet && it is MapResult.OpenMaps) {
                firebaseManager.logEvent(
                    scopeResource =ResourceIdsPrimary2.resLowerG2,
                    valueResource = ResourceIdsPrimary2.resLowerI1,
                    tripName = tripName
                )
            }
        }
    }

}
