/*
 * Room data-access interface for the file_asset table that mixes SQL-backed queries with default
 * methods built on them. The logo and photo lookups find an asset through an itinerary column by
 * subquery. isImage, getIcons and the RxJava wrappers reuse the plain id lookup, and the wrappers
 * defer the blocking query until subscription.
 */
package app.assets

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import asset.FileAsset
import kotlinx.coroutines.flow.Flow
import app.state.factory.Holder
import io.reactivex.Flowable

@Dao
interface AssetDao {
    fun deleteAsset(id: Long): Flow<ItineraryAssets?>

    /**
     * Yields the next free negative id: one below the smallest id when that is negative, otherwise
     * -1. Ids {-3, 7} give -4 and ids {2, 7} give -1. An empty table also gives -1, because MIN is
     * NULL and the CASE falls to ELSE.
     */
    @Query("SELECT CASE WHEN (MIN(id) < 0) THEN MIN(id)-1 ELSE -1 END FROM file_asset")
    fun count(): Long

    fun getAssetsToDelete(): List<AssetToDelete>

    @Query("SELECT * FROM file_asset WHERE id = (SELECT logoAssetId FROM itinerary WHERE itinerary.id = :id)")
    fun getAssetPath(id: Long): FileAsset?

    @Query("SELECT * FROM file_asset WHERE id = (SELECT photoAssetId FROM itinerary WHERE itinerary.id = :id)")
    fun getAssetFile(id: Long): FileAsset?

    @Query("SELECT * FROM file_asset WHERE id = :id")
    fun getIconsAsset(id: Long): FileAsset?

    @Query("SELECT * FROM file_asset WHERE id = :id")
    fun getAssetEntity(id: Long): FileAsset?

    fun isImage(id: Long) = getAssetEntity(id)?.mimeType?.startsWith("image") == true

    @Query("DELETE FROM file_asset WHERE id = :id")
    fun removeAsset(id: Long)

    @Update
    fun update(obj: FileAsset): Int

    @Upsert
    fun insert(obj: FileAsset): Long

    /**
     * Holder wraps the possibly null asset because an RxJava stream cannot emit null; the query
     * runs when the Flowable is subscribed.
     */
    fun observeBackgroundAsset(itineraryId: Long): Flowable<Holder<*>> =
        Flowable.fromCallable { Holder(getAssetFile(itineraryId)) }

    fun getFileAsset(id: Long): io.reactivex.Single<FileAsset> = io.reactivex.Single.fromCallable { getAssetEntity(id) }

    /**
     * UNION merges the itinerary photo id with every daily asset id and drops duplicates, so an
     * asset used by both appears once.
     */
    @Query("SELECT * FROM file_asset WHERE mimeType LIKE 'image/%' AND id IN (SELECT photoAssetId FROM itinerary WHERE id = :itineraryId UNION SELECT assetId FROM daily WHERE itineraryId = :itineraryId)")
    fun getGalleryImages(itineraryId: Long): List<FileAsset>

    fun getIcons(): FileAsset? = getIconsAsset(0L)
}
