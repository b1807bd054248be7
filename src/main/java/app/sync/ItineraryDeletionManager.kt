/*
 * Removes itineraries locally and remotely and restores the last logged itinerary.
 * deleteItineraryRemotely builds a Single that either detaches a nested itinerary or notifies the
 * server and purges local data, then removes scheduler tokens for the affected reference codes and
 * ends with the history service's latest reference. deleteItinerary and purgeItineraryData call
 * each other, so deleting one itinerary also walks its non-deleted nested itineraries.
 * syncLastLoggedItinerary marks a reference code as most recent and loads its itinerary into the
 * holder, reporting the outcome as an EntryState; checkItinerary builds the input that
 * handleCheckResult passes to it.
 */
package app.sync

import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import app.itinerary.task.ItineraryTaskManager
import app.db.entity.Itinerary
import app.db.entity.ReferenceCodeInfo
import app.background.LastLoggedHolder
import java.sql.SQLException
import logging.Logger
import notifications.NotificationsHelper
import app.offline.OfflineMapManager
import app.itinerary5.LocaleProvider
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import app.util.nestedItineraryDao
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.WorkScheduler

class ItineraryDeletionManager(
    private val serviceStarter: WorkScheduler,
    private val notificationsHelper: NotificationsHelper,
    private val inspirationObservables: InspirationManager,
    private val itineraryHolder: ItineraryHolder,
    private val downloadTaskManager: ItineraryTaskManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetsUtils,
    private val lastLoggedHolder: LastLoggedHolder,
    private val referenceHistoryService: ReferenceHistoryService,
    private val galsatiaDatabaseCleaner: ItineraryCleaner,
    private val eventBusProvider: LocaleProvider,
    private val mapboxOfflineManagerProvider: OfflineMapManager
) {

    /**
     * Subscribes with the defaults, so the reference-code row is removed and no parent id is
     * passed; the returned value is whatever lastReference emits.
     */
    suspend fun fetchAndRemove(itineraryId: Long, refCode: String): Any? {
        return deleteItineraryRemotely(itineraryId, refCode).await()
    }

    /**
     * Reads the nesting rows of itineraryId and skips those for which
     * isNestedIn(nestedItineraryId, itineraryId) holds. It then loads each remaining nested
     * itinerary, drops ids with no row, and keeps only those whose isDeleted is not true, so a
     * null flag counts as not deleted.
     */
    private fun listDeletableItineraries(itineraryId: Long): List<Itinerary> {
        return galsatiaDatabase
            .nestedItineraryDao()
            .getByItineraryId(itineraryId).filter { nestedItinerary ->
                !galsatiaDatabase.nestedItineraryDao().isNestedIn(nestedItinerary.nestedItineraryId, itineraryId)
            }
            .mapNotNull { nestedItinerary ->
                galsatiaDatabase.itineraryDao().getById(nestedItinerary.nestedItineraryId)
            }.filter {
                it.isDeleted != true
            }
    }

    suspend fun syncLastLoggedItinerary(refCodeInfo: ReferenceCodeInfo): EntryState {
        val refCode = refCodeInfo.refCode
        val isInspiration = refCodeInfo.isInspiration
        // An empty reference code, such as the one checkItinerary yields for an unknown id, means
        // there is no entry to restore, so both the selection and the last-logged value are
        // cleared.
        if (refCode.isEmpty()) {
            itineraryHolder.clearSelection()
            lastLoggedHolder.clear()
            return EntryState.LastEntryRemoved
        }
        // History and the last-logged value are updated before the lookup, so they keep this code
        // even when the lookup below ends in Error.
        referenceHistoryService.moveToLastRecent(refCode, isInspiration)
        lastLoggedHolder.set(refCode, isInspiration)
        try {
            val itinerary = galsatiaDatabase.itineraryDao().getByRefCode(refCode)
            if (itinerary == null) {
                Logger.e(Exception("Last logged itinerary was null"))
                itineraryHolder.clearSelection()
                return EntryState.Error
            }
            itineraryHolder.saveItinerary(itinerary)
            return if (isInspiration) {
                EntryState.PreviousEntryIsInspiration(refCode)
            } else {
                EntryState.PreviousEntryIsItinerary(itinerary.id)
            }
        } catch (e: SQLException) {
            Logger.e(e)
            itineraryHolder.clearSelection()
            return EntryState.Error
        }
    }

    /**
     * Delete an itinerary locally only. Remote deletion goes through [deleteItineraryRemotely].
     */
    fun deleteItinerary(itineraryId: Long) {
        // Collected before anything is deleted, so the nested itineraries to purge are the ones
        // that existed when the call began.
        val nestedInactiveItineraries: List<Itinerary> = listDeletableItineraries(itineraryId)

        val removed = inspirationObservables.removeInspirationById(itineraryId)
        val itinerary = galsatiaDatabase.itineraryDao().getById(itineraryId)
        // An inspiration that the inspiration manager did not remove only loses its own row; data
        // cleanup and nested purging are skipped.
        if (itinerary != null && itinerary.kind == Itinerary.ItemKind.INSPIRATION && !removed) {
            galsatiaDatabase.itineraryDao().deleteById(itineraryId)
            return
        }
        galsatiaDatabaseCleaner.deleteItineraryData(itineraryId)
        downloadTaskManager.upsertItinerary(itineraryId)
        assetsUtils.removeStaleAssets()
        mapboxOfflineManagerProvider.deleteTileRegion(itineraryId)
        // Nested itineraries are purged with isParent false, which keeps their reference-code
        // rows. Each purge calls back into this method, so deeper nesting is handled level by
        // level.
        nestedInactiveItineraries.forEach { purgeItineraryData(it.id, it.refCode, false) }
    }

    /**
     * isParent only decides whether the reference-code row is deleted; notifications are cleared
     * and dismissed and deleteItinerary runs in every case.
     */
    private fun purgeItineraryData(itineraryId: Long, refCode: String, isParent: Boolean) {
        if (isParent) {
            galsatiaDatabase.referenceCodeDao().deleteByRefCode(refCode)
        }
        notificationsHelper.clearNotifications(itineraryId)
        notificationsHelper.dismissNotification(itineraryId)
        deleteItinerary(itineraryId)
    }

    fun deleteItineraryRemotely(
        itineraryId: Long,
        itineraryRefCode: String,
        deleteItineraryLocally: Boolean = true,
        parentItineraryId: Long? = null
    ): Single<*> {
        // The nested list is read on subscription, before any purge, so its reference codes are
        // still available for token removal.
        return Single.fromCallable {
            listDeletableItineraries(itineraryId)
        }
            .flatMap { nesting ->
                galsatiaDatabase
                    .nestedItineraryDao()
                    .observeByItineraryId(itineraryId)
                    .flatMap { dbNestedItineraries ->
                        when {
                            // With nested entries only the reference code is dropped and the nested itinerary updated
                            dbNestedItineraries.isNotEmpty() -> {
                                // Only the first nesting row is used. Its nested itinerary is
                                // kept, pointed at that row's locationId and marked as logged
                                // separately, and only this reference code is dropped; if that
                                // itinerary is missing, nothing changes.
                                val nestedItineraryId = dbNestedItineraries.first().nestedItineraryId
                                val nestedItinerary: Itinerary? =
                                    galsatiaDatabase.itineraryDao().getById(nestedItineraryId)
                                nestedItinerary?.let {
                                    galsatiaDatabase.referenceCodeDao().deleteByRefCode(itineraryRefCode)
                                    val newLog: Long = dbNestedItineraries.first().locationId
                                    galsatiaDatabase.itineraryDao().update(
                                        it.copy(
                                            currentNestingConfiguration = newLog,
                                            loggedSeparately = true,
                                        )
                                    )
                                }
                                // An empty array skips the server call and the purge and makes the
                                // token removal below a no-op.
                                Single.just(emptyArray<String>())
                            }
                            else -> {
                                // Server failures are replaced by Unit, so the local purge still
                                // proceeds.
                                referenceHistoryService
                                    .sendRemoveInfoToServerSingle(itineraryRefCode, parentItineraryId)
                                    .onErrorReturnItem(Unit)
                                    .flatMap {
                                        Single.fromCallable {
                                            // deleteItineraryLocally is passed as isParent, so
                                            // false keeps the reference-code row while the rest of
                                            // the purge still runs.
                                            purgeItineraryData(itineraryId, itineraryRefCode, deleteItineraryLocally)
                                        }
                                            .map {
                                                // For code A with nested itineraries B and C the
                                                // result is [A, B, C].
                                                val arrStr = arrayOf(itineraryRefCode)
                                                val arrDelete = nesting.map { it.refCode }
                                                arrStr + arrDelete
                                            }
                                    }
                            }
                        }
                    }
            }.doOnSuccess {
                if (it.isNotEmpty()) {
                    // Tokens are removed under the parent id when one was given, otherwise under
                    // this itinerary's id.
                    serviceStarter.removeTokens(it, parentItineraryId ?: itineraryId)
                }
            } .flatMap {
                referenceHistoryService.lastReference()
            }
    }

    /**
     * An unknown itinerary yields an empty reference code, which syncLastLoggedItinerary turns
     * into LastEntryRemoved.
     */
    fun checkItinerary(itineraryId: Long, operatorCode: String): Single<ReferenceCodeInfo> = Single.fromCallable {
        ReferenceCodeInfo(refCode = galsatiaDatabase.itineraryDao().findById(itineraryId)?.refNumber.orEmpty(), insertTime = System.currentTimeMillis(), isInspiration = false)
    }

    suspend fun handleCheckResult(reference: ReferenceCodeInfo) = syncLastLoggedItinerary(reference)
}
