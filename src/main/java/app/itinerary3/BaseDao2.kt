/*
 * Generic Room write methods for entity T; DailyDocumentRepository extends this interface and
 * DailyDocumentDao implements it by hand.
 */
package app.itinerary3

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import androidx.room.Upsert

interface BaseDao2<T> {
    @Insert
    fun insert(obj: T): Long

    /**
     * On a key clash the old row is removed and this one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(obj: T): Long

    @Update
    fun update(obj: T): Int

    @Upsert
    fun upsert(obj: T): Long

    @Delete
    fun delete(obj: T): Int

    @Delete
    fun deleteAll(list: List<T>)
}
