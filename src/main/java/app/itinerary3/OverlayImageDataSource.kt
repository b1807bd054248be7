/*
 * Room access to overlay_image rows: delete, insert-or-replace, and one overlay row's images in
 * position order, each with its asset.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.db.entity2.DbOverlayImageWithAsset
import app.db.entity2.OverlayImageDb

@Dao
interface OverlayImageDataSource {
    @Delete
    fun delete(obj: OverlayImageDb): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: OverlayImageDb): Long

    @Transaction
    @Query("SELECT * FROM overlay_image WHERE overlayRowId = :overlayRowId ORDER BY position ASC")
    fun getImagesForOverlayRow(overlayRowId: Long): MutableList<DbOverlayImageWithAsset>

    fun getWithAssetsByRowId(overlayRowId: Long): MutableList<DbOverlayImageWithAsset> = getImagesForOverlayRow(overlayRowId)
}
