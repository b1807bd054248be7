/*
 * Room DAO for the auth_email list: insertAll clears the list and stores each given string as an
 * email in one transaction, and getAll streams the emails ordered by id.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.db.entity.DbAuthEmail
import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {
    @Query("DELETE FROM auth_email")
    suspend fun deleteAll()

    @Transaction
    suspend fun insertAll(nicknames: List<String>) {
        deleteAll()
        upsertAll(nicknames.map { DbAuthEmail(email = it) })
    }

    @Upsert
    suspend fun upsertAll(emails: List<DbAuthEmail>)

    @Query("SELECT email FROM auth_email ORDER BY id ASC")
    fun getAll(): Flow<List<String>>
}
