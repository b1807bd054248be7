/*
 * Room DAO for an itinerary's document rows, split by Category; reads return DbDocumentWithAsset,
 * and getDocumentsWithAssets forwards to getDocumentsByCategory.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.db.entity.DbDocument
import app.db.entity.DbDocument.Category
import app.db.entity.DbDocumentWithAsset

@Dao
interface DocumentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbDocument): Long

    /**
     * Ordered by position ascending; Transaction reads the rows and their related data within a
     * single transaction.
     */
    @Transaction
    @Query("SELECT * FROM document WHERE itineraryId = :itineraryId AND category = :category ORDER BY position ASC")
    fun getDocumentsByCategory(itineraryId: Long, category: Category): List<DbDocumentWithAsset>

    @Query("DELETE FROM document WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long)

    /**
     * Leaves the itinerary's documents in other categories in place.
     */
    @Query("DELETE FROM document WHERE itineraryId = :itineraryId AND category = :category")
    fun deleteByItineraryAndCategory(itineraryId: Long, category: Category)

    fun getDocumentsWithAssets(itineraryId: Long, category: Category): List<DbDocumentWithAsset> = getDocumentsByCategory(itineraryId, category)
}
