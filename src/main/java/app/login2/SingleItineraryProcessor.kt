/*
 * Loads one itinerary by reference code. fetchItineraryRaw fetches the itinerary and its
 * attachment sizes together. loadItinerary builds an ItineraryResult from them, adds stay data for
 * stay itineraries and then an auto-opening code. recordItineraryHistory runs last, marking the
 * code as last logged and most recent and raising a notification for new logins. loadStay reads a
 * stored stay by id and starts its download through the sync repository.
 */
package app.login2

import app.auth.ItinerarySyncRepository
import io.reactivex.Observable
import io.reactivex.Single
import java.net.SocketTimeoutException
import app.travel.ItineraryLookup
import app.db.entity.DbStayData
import app.db.entity.Itinerary
import app.itinerary4.ItineraryRemoteRepository
import app.itinerary4.ItineraryRepository
import util.toOptional
import stay.toStayData
import app.background.LastLoggedHolder
import autoopening.AutoOpeningData
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport as AttachmentSizeResponse
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.exceedsSizeLimit
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.itinerary.rx.observables.ItineraryObservables

class SingleItineraryProcessor(
    private val loginNetwork: ItineraryRepository,
    private val itineraryObservables: ItineraryObservables,
    private val lastLoggedHolder: LastLoggedHolder,
    private val referenceHistoryService: ReferenceHistoryService,
    private val firebaseManager: FirebaseManager,
    private val authLocalData: ItinerarySyncRepository,
    private val galsatiaNetwork: ItineraryRemoteRepository
) {

    /**
     * The two flatMapSingle steps run in order, so stay data is set before the auto-opening code
     * is copied in, and history is recorded only after both. The third argument to
     * createItineraryObservable is the negation of exceedsSizeLimit on the attachment sizes.
     */
    fun loadItinerary(referenceNumber: String): Observable<ItineraryLookup.ItineraryResult> {
        return fetchItineraryRaw(referenceNumber)
            .flatMap { (response, attachmentSizes) ->
                itineraryObservables.createItineraryObservable(
                    response,
                    null,
                    !attachmentSizes.exceedsSizeLimit(response.type == Itinerary.ItemKind.STAY.value)
                )
                    .flatMapSingle { result ->
                        if (result.itinerary.kind == Itinerary.ItemKind.STAY) {
                            // A newly logged stay is read and downloaded through loadStay;
                            // otherwise the itinerary's existing assets are loaded. Both branches
                            // are then read as optionals.
                            if (result.isNewlyLogged) {
                                loadStay(result.itinerary.id).map { it.toOptional() }
                            } else {
                                itineraryObservables.loadAssetsByItinerary(result.itinerary.id)
                            }.map { stayData ->
                                // Falls back to the current user's name when the stay has none
                                val name = stayData.toNullable()?.name
                                    ?: authLocalData.getCurrentUser()?.name
                                // If the stay converts to null, stayData ends up null and the
                                // fallback name is discarded.
                                val stay = stayData.toNullable().toStayData()
                                result.copy(stayData = stay?.copy(name = name))
                            }
                        } else {
                            Single.just(result)
                        }
                    }
                    .flatMapSingle { result ->
                        itineraryObservables.loadItineraryAssets(result.itinerary)
                            .map { result.copy(autoOpeningRefCode = (it.value as? AutoOpeningData)?.refCode) }
                    }
            }
            .map { recordItineraryHistory(it) }
    }

    fun fetchItineraryRaw(referenceCode: String):
            Observable<Pair<ItineraryResponse, List<AttachmentSizeResponse>>> {
        // zip emits one pair only after both requests succeed, and an error from either fails the
        // pair. Because the response goes through ItineraryResponseMapper, non-2xx or bodyless
        // replies arrive as errors. On retry both requests are sent again.
        return io.reactivex.rxkotlin.Observables.zip(
            galsatiaNetwork
                .updateItineraryPhase(referenceCode, GetItineraryPhase.Initial.stringValue)
                .flatMap(ItineraryResponseMapper),
            loginNetwork.getItinerarySize(referenceCode)
        )
            // One extra attempt when the request timed out
            .retry(1) { it is SocketTimeoutException }
            .map { it.first to it.second }
    }

    /**
     * isInspiration sets the history flag and also chooses the plural or singular update message.
     */
    fun recordItineraryHistory(result: ItineraryLookup.ItineraryResult): ItineraryLookup.ItineraryResult {
        val isInspiration = result.itinerary.kind == Itinerary.ItemKind.INSPIRATION
        lastLoggedHolder.setLastLogged(result.itinerary.referenceCode, isInspiration)
        referenceHistoryService.moveToLastRecent(result.itinerary.referenceCode, isInspiration)
        if (result.isNewlyLogged) {
            showFirebaseNotification(
                R.string.itinerary_updated_title,
                if (isInspiration) {
                    R.string.message_itinerary_updated_plural
                } else R.string.message_itinerary_updated_singular
            ) {
                // The title lambda ignores its Itinerary argument and always returns this result's
                // name.
                result.itinerary.name
            }
        }
        return result
    }

    fun loadStay(itemId: Long): Single<DbStayData> {
        return Single.fromCallable {
            // The lookup runs only on subscription, and a missing item is wrapped so that
            // launchDownload receives null.
            authLocalData.findItemById(itemId).toOptional()
        }.flatMap { stay ->
            authLocalData.launchDownload(
                itemId,
                stay.toNullable()
            )
        }
    }

    fun showFirebaseNotification(titleRes: Int,
                                 messageRes: Int,
                                 title: (Itinerary) -> String) {
        firebaseManager.showFirebaseNotification(titleRes, messageRes, title)
    }
}
