/*
 * Room DAO over track_poi, which links a POI to a track through trackId and poiId. Its queries
 * read, upsert and delete single links and list a track's POIs. They also test whether a POI sits
 * on any track, on a track other than a given one, or in another itinerary. The short methods at
 * the end only forward to those queries.
 */
package app.itinerary.overlay

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.map.model.DbPointOfInterest
import app.map.model.TrackPoi

@Dao
interface TrackPoiDao {
    @Query("DELETE FROM track_poi WHERE trackId = :trackId AND poiId = :poiId")
    fun deleteTrackPoi(trackId: Long, poiId: Long)

    /**
     * The join matches track_poi.trackId against poi_itinerary.poiId, so the result is true only
     * when this exact link exists and the track's id appears in poi_itinerary under an itinerary
     * other than :itineraryId.
     */
    @Query("""SELECT EXISTS(SELECT track_poi.* FROM poi_itinerary AS poi_itinerary 
            INNER JOIN track_poi AS track_poi ON track_poi.trackId = poi_itinerary.poiId 
            WHERE poi_itinerary.itineraryId != :itineraryId AND track_poi.poiId == :poiId AND track_poi.trackId == :trackId)""")
    fun isPoiInOtherItinerary(
        poiId: Long,
        trackId: Long,
        itineraryId: Long,
    ): Boolean

    @Query("SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = :poiId AND trackId != :trackId)")
    fun isPoiOnOtherTrack(poiId: Long, trackId: Long): Boolean

    /**
     * The WHERE on track_poi keeps only POIs linked to this track.
     */
    @Query("""SELECT poi.* FROM point_of_interest AS poi 
        LEFT JOIN track_poi AS track_poi ON track_poi.poiId = poi.id 
        WHERE track_poi.trackId = :trackId""")
    fun getPoisForTrack(trackId: Long): List<DbPointOfInterest>

    @Query("SELECT EXISTS(SELECT * FROM track_poi WHERE poiId = :poiId)")
    fun isPoiOnAnyTrack(poiId: Long): Boolean

    @Upsert
    fun upsert(obj: TrackPoi): Long

    @Query("SELECT * FROM track_poi WHERE trackId = :trackId AND poiId = :poiId")
    fun getTrackPoi(trackId: Long, poiId: Long): TrackPoi?

    fun getLink(trackId: Long, poiId: Long): TrackPoi? = getTrackPoi(trackId, poiId)

    fun insert(obj: TrackPoi): Long = upsert(obj)

    fun getNestedPois(trackId: Long): List<DbPointOfInterest> = getPoisForTrack(trackId)

    fun unlink(trackId: Long, poiId: Long) = deleteTrackPoi(trackId, poiId)

    fun isNested(poiId: Long): Boolean = isPoiOnAnyTrack(poiId)

    fun hasOtherParent(poiId: Long, trackId: Long): Boolean = isPoiOnOtherTrack(poiId, trackId)

    fun isNestedInOtherItinerary(poiId: Long, trackId: Long, itineraryId: Long): Boolean =
        isPoiInOtherItinerary(poiId, trackId, itineraryId)
}
