/*
 * Room DAO for map_overlay rows: it lists or fetches an itinerary's overlays as
 * MapOverlayWithAsset, tests whether any overlay uses an asset, upserts or deletes a single
 * overlay, and clears all overlays of one itinerary.
 */
package app.itinerary.overlay

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.map.model.DbMapOverlay
import app.map.model.MapOverlayWithAsset
import java.util.UUID

@Dao
interface MapOverlayStore {
    @Query(" SELECT EXISTS (SELECT * FROM map_overlay WHERE assetId = :assetId)")
    fun hasOverlayForAsset(assetId: Long): Boolean

    @Query("DELETE FROM map_overlay WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long)

    @Delete
    fun delete(overlay: DbMapOverlay): Int

    @Transaction
    @Query("SELECT * FROM map_overlay WHERE itineraryId = :itineraryId")
    fun getOverlaysForItinerary(itineraryId: Long): List<MapOverlayWithAsset>

    /**
     * Returns null when no row has both that itinerary id and that uuid.
     */
    @Transaction
    @Query("SELECT * FROM map_overlay WHERE itineraryId=:itineraryId AND uuid =:backendUUID")
    fun getOverlay(itineraryId: Long, backendUUID: UUID): MapOverlayWithAsset?

    @Upsert
    fun insert(overlay: DbMapOverlay): Long
}
