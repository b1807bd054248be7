/*
 * Room DAO for client rows. Each client belongs to an itinerary, and the queries pick clients by
 * itinerary id, optionally with fullName as well. Lookups, the friendly-name read and the
 * friendly-name update all match on that pair, and inserts replace a clashing row.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.DbClient
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ClientDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: DbClient): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClients(list: List<DbClient>)

    @Query("SELECT * FROM client WHERE itineraryId = :itineraryId AND fullName = :name")
    fun getClientByFullName(itineraryId: Long, name: String): DbClient?

    @Query("SELECT * FROM client WHERE itineraryId = :itineraryId")
    fun getClientsByItinerary(itineraryId: Long): List<DbClient>

    /**
     * A null fullName compares as SQL NULL, matches no row and so yields null.
     */
    @Query("SELECT friendlyName FROM client WHERE itineraryId = :itineraryId AND fullName = :fullName")
    suspend fun getFriendlyName(itineraryId: Long, fullName: String?): String?

    @Query("SELECT * FROM client WHERE itineraryId = :itineraryId")
    fun getClientsSingle(itineraryId: Long): Single<List<DbClient>>

    /**
     * Reduces each client to its fullName and keeps the query order.
     */
    fun getClients(itineraryId: Long): Single<List<String>> = getClientsSingle(itineraryId).map { clients -> clients.map { it.fullName } }

    @Query("DELETE FROM client WHERE itineraryId = :itineraryId")
    fun deleteByItinerary(itineraryId: Long)

    /**
     * Room runs the update only when the returned Completable is subscribed.
     */
    @Query("UPDATE client SET friendlyName = :friendlyName WHERE fullName = :clientName AND itineraryId = :itineraryId")
    fun updateFriendlyName(
        itineraryId: Long,
        clientName: String,
        friendlyName: String,
    ): Completable
}
