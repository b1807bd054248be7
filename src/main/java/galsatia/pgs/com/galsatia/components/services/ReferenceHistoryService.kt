/*
 * Keeps a local history of reference codes and reports removals to the server. `moveToLastRecent`
 * inserts a code or bumps its timestamp and sends a label to `FirebaseManager`. `lastReference`
 * reads the most recent code as an Rx Single. The removal call reads the FCM token from DataStore
 * and calls the remote delete endpoint. It has a suspend form and an Rx wrapper.
 */
package galsatia.pgs.com.galsatia.components.services

import androidx.annotation.Keep
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.db.entity.ReferenceCodeInfo
import io.reactivex.Single
import java.sql.SQLException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import logging.Logger
import app.itinerary4.ItineraryRemoteRepository
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

@Keep
class ReferenceHistoryService(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val preferencesDataStore: DataStore<Preferences>,
    private val galsatiaNetwork: ItineraryRemoteRepository,
    private val firebaseManager: FirebaseManager
) {

    /**
     * A query result of null, or an SQLException, yields a placeholder entry stamped with the
     * current time, so the Single never emits null.
     */
    fun lastReference(): Single<ReferenceCodeInfo> = Single.fromCallable {
        try {
            val reference = galsatiaDatabase.referenceDao().getReferenceCodeQuery()
            reference
        } catch (e: SQLException) {
            Logger.logError(e)
            null
        } ?: ReferenceCodeInfo(refCode = "", insertTime = System.currentTimeMillis(), isInspiration = false)
    }

    /**
     * Returns true when the update reports a positive count or the insert returns a positive
     * value. An SQLException gives 0, so it returns false. Other exceptions propagate.
     */
    fun moveToLastRecent(refCode: String, inspiration: Boolean, currentNestingRefCode: String? = null): Boolean {

        Logger.debug(ReferenceHistoryService::class.java, "Moving refcode to last: $refCode")

        val rows = try {
            // With a nesting code of "X" and a refCode of "Y", the label sent is "X nested in Y".
            firebaseManager.setRefCode(if (currentNestingRefCode == null) {
                refCode
            } else {
                "$currentNestingRefCode nested in $refCode"
            })

            val existing = galsatiaDatabase.referenceDao().getReferenceCodeInfo(refCode)

            if (existing != null) {

                // Only the timestamp changes on an existing row. Its stored inspiration flag is
                // kept, and the `inspiration` argument is ignored in this branch.
                existing.insertTime = System.currentTimeMillis()
                Logger.debug(ReferenceHistoryService::class.java, "Refcode found, updating")

                galsatiaDatabase.referenceDao().update(existing)
            } else {

                Logger.debug(ReferenceHistoryService::class.java, "Refcode not found, adding as new")

                val entry = ReferenceCodeInfo(refCode = refCode, insertTime = System.currentTimeMillis(), isInspiration = inspiration)
                galsatiaDatabase.referenceDao().insert(entry).toInt()
            }
        } catch (e: SQLException) {
            Logger.logError(e)

            0
        }

        return rows > 0
    }

    suspend fun sendRemoveInfoToServer(refCode: String, parentId : Long?): Unit? {
        // Only the first DataStore snapshot is read, so this does not wait for a token that
        // arrives later.
        val token = preferencesDataStore.data.firstOrNull()?.get(FirebaseManager.preferenceKey())
            ?: // We don't have FCM token yet, cannot send
            return null

        val response = galsatiaNetwork.deleteGalsatiaId(token, refCode, BaseGalsatiaIdBody(parentId))
            .await()

        // A 410 response is treated like success, so an id the server no longer has does not raise
        // an error.
        if (!response.isSuccessful && response.code() != 410) {
            throw GalsatiaApiException(response.message(), response.code())
        }
        return Unit
    }

    /**
     * Because the Single's type is `Unit`, the nullable result is discarded. The Single succeeds
     * whether or not a request was sent, and thrown exceptions become error signals.
     */
    fun sendRemoveInfoToServerSingle(refCode: String, parentId : Long?): Single<Unit> = rxSingle {
        sendRemoveInfoToServer(refCode, parentId)
    }
}
