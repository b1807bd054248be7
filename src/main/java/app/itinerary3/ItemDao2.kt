/*
 * Declares item access keyed by a menu or itinerary id; its default methods defer getItems into a
 * Single, keep only the FlightWithAsset results, and map deleteByItinerary onto clearItems.
 */
package app.itinerary3

import flight.DbFlight
import flight.FlightWithAsset
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

interface ItemDao2 : MenuType {
    fun deleteItems(menuId: Long): Single<out Any?>

    fun getItemsAsync(menuId: Long): Single<out Any> {
        // getItems runs only when the Single is subscribed, on the subscriber's thread.
        return Single.fromCallable {
            getItems(menuId)
        }
    }

    fun observeItems(menuId: Long): DbFlight?
    fun getItems(menuId: Long): MutableList<out Any?>
    fun getFlightAssetLinks(itineraryId: Long) = getItems(itineraryId).filterIsInstance<FlightWithAsset>()
    fun setItemStatus(menuId: Long, status: Int): Single<out Any?>
    fun queryItems(menuId: Long): MutableList<out Any?>
    fun clearItems(menuId: Long)

    fun deleteByItinerary(itineraryId: Long) = clearItems(itineraryId)
}
