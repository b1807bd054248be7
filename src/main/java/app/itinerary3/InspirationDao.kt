package app.itinerary3

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.db.entity2.DbInspiration

@Dao
interface InspirationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInspiration(obj: DbInspiration): Long

    @Upsert
    fun upsertInspiration(obj: DbInspiration): Long

    @Delete
    fun delete(obj: DbInspiration): Int

    @Query("UPDATE inspiration SET updateTime = :updateTime, contactEmail = :contactEmail, contactPhoneNumber = :contactPhoneNumber, logoAssetId = :logoAssetId WHERE id = :id")
    fun updateContact(
        id: Long,
        updateTime: Long,
        contactEmail: String?,
        contactPhoneNumber: String?,
        logoAssetId: Long?,
    )

    @Query("UPDATE inspiration SET firebaseToken = :token, loginId = :loginId WHERE referenceCode = :refNumber")
    fun updateToken(
        refNumber: String,
        token: String,
        loginId: String,
    )

    @Query("SELECT * FROM inspiration WHERE id = :id")
    fun findById(id: Long): DbInspiration?

    @Query("SELECT * FROM inspiration WHERE referenceCode = :refNumber")
    fun findByReferenceCode(refNumber: String): DbInspiration?
}
