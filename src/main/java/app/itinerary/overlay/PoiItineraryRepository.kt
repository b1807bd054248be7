/*
 * Room DAO over the poi_itinerary link table, which ties points of interest to itineraries. Its
 * queries test whether a POI is linked to a given itinerary, to any itinerary, or to an itinerary
 * other than the given one; they also list an itinerary's POIs and remove one link. The default
 * methods at the end only forward: insert goes to upsertObject, and the rest go to the matching
 * query.
 */
package app.itinerary.overlay

import app.map.model.PoiItinerary
import androidx.room.Dao
import androidx.room.Query
import app.itinerary5.PoiItineraryWithType
import app.map.model.DbPointOfInterest
import io.reactivex.Single

@Dao
interface PoiItineraryRepository {
    @Query("SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = :poiId AND itineraryId == :itineraryId)")
    fun isPoiInItinerary(poiId: Long, itineraryId: Long): Boolean

    /**
     * The WHERE on poi_iti discards POIs with no link, so only POIs linked to this itinerary come
     * back, one row per matching link row.
     */
    @Query("SELECT poi.* FROM point_of_interest AS poi LEFT JOIN poi_itinerary AS poi_iti ON poi_iti.poiId = poi.id WHERE poi_iti.itineraryId = :itineraryId")
    fun getPoisByItinerary(itineraryId: Long): List<DbPointOfInterest>

    @Query("DELETE FROM poi_itinerary WHERE poiId = :poiId AND itineraryId = :itineraryId")
    fun deleteByPoiAndItinerary(poiId: Long, itineraryId: Long)

    @Query("SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = :poiId)")
    fun isPoiInAnyItinerary(poiId: Long): Boolean

    @Query("SELECT EXISTS(SELECT * FROM poi_itinerary WHERE poiId = :poiId AND itineraryId != :itineraryId)")
    fun isPoiInOtherItinerary(poiId: Long, itineraryId: Long): Boolean

    fun insertObject(item: Any): Long

    fun upsertObject(item: Any): Long

    fun getPoisByItinerarySingle(itineraryId: Long): Single<List<PoiItineraryWithType>>

    fun insert(item: PoiItinerary): Long = upsertObject(item)

    fun getPoisForItinerary(itineraryId: Long): List<DbPointOfInterest> = getPoisByItinerary(itineraryId)

    fun isInOtherItinerary(poiId: Long, itineraryId: Long): Boolean = isPoiInOtherItinerary(poiId, itineraryId)

    fun isInAnyItinerary(poiId: Long): Boolean = isPoiInAnyItinerary(poiId)

    fun removeFromItinerary(poiId: Long, itineraryId: Long) = deleteByPoiAndItinerary(poiId, itineraryId)
}
