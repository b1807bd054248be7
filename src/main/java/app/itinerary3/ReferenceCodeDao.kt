/*
 * Room DAO for the item_reference_code table, built on BaseDao. It adds queries that rename a
 * reference code in every matching row and that fetch or count rows by code. Default methods
 * choose between the rename queries by a flag and wrap a rename in an RxJava Single.
 */
package app.itinerary3

import androidx.room.Dao
import androidx.room.Query
import app.db.entity.ReferenceCodeInfo
import io.reactivex.Single

@Dao
interface ReferenceCodeDao : BaseDao<ReferenceCodeInfo> {
    /**
     * Changes every row holding oldReferenceCode and returns the count; 0 when none match.
     */
    @Query("UPDATE item_reference_code SET referenceCode = :newReferenceCode WHERE referenceCode = :oldReferenceCode")
    fun replaceReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int

    @Query("UPDATE item_reference_code SET referenceCode = :newReferenceCode WHERE referenceCode = :oldReferenceCode")
    fun replaceSharedReferenceCode(oldReferenceCode: String, newReferenceCode: String): Int

    /**
     * LIMIT 1 gives an arbitrary first row, and null when the table is empty.
     */
    @Query("SELECT referenceCode FROM item_reference_code LIMIT 1")
    fun getReferenceCodeQuery(): ReferenceCodeInfo?

    @Query("SELECT COUNT(*) FROM item_reference_code WHERE referenceCode = :referenceCode")
    fun countReferenceCode(referenceCode: String): Int

    /**
     * shared = true runs replaceSharedReferenceCode, otherwise the two-argument query; either way
     * the changed-row count is returned.
     */
    fun replaceReferenceCode(oldReferenceCode: String, newReferenceCode: String, shared: Boolean) =
        if (shared) replaceSharedReferenceCode(oldReferenceCode, newReferenceCode)
        else replaceReferenceCode(oldReferenceCode, newReferenceCode)

    /**
     * The rename runs only when the Single is subscribed, on the subscriber's scheduler, and again
     * on each subscription.
     */
    fun replaceReferenceCodeSingle(oldReferenceCode: String, newReferenceCode: String): Single<Int> =
        Single.fromCallable { replaceReferenceCode(oldReferenceCode, newReferenceCode) }

    @Query("SELECT * FROM item_reference_code WHERE referenceCode = :referenceCodeString LIMIT 1")
    fun getReferenceCodeInfo(referenceCodeString: String): ReferenceCodeInfo?

    fun deleteByRefCode(refCode: String) = countReferenceCode(refCode)
}
