/*
 * Generic Room write methods for any entity T of a DAO that extends this interface; upsertAll
 * alone suspends and runs as a coroutine.
 */
package app.itinerary3

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update
import androidx.room.Upsert

interface BaseDao<T> {
    @Insert
    fun insert(obj: T): Long

    @Update
    fun update(obj: T): Int

    @Upsert
    suspend fun upsertAll(list: List<T>)

    @Delete
    fun deleteAll(list: List<T>)
}
