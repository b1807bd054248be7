/*
 * Room queries for the auth_user table. Inserting replaces any row with a clashing key and returns
 * the new row id. Both reads return at most one row, either once or as a Flow.
 */
package itinerary

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.entity.DbAuthUser
import kotlinx.coroutines.flow.Flow

@Dao
interface DirectoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(authUser: DbAuthUser): Long

    /**
     * There is no WHERE clause, so every stored row gets the new email.
     */
    @Query("UPDATE auth_user SET email = :email")
    suspend fun updateEmail(email: String)

    @Query("DELETE FROM auth_user")
    suspend fun deleteAll()

    @Query("SELECT * FROM auth_user LIMIT 1")
    fun getFirst(): DbAuthUser?

    @Query("SELECT * FROM auth_user LIMIT 1")
    fun observeFirst(): Flow<DbAuthUser?>
}
