package app.itinerary5

import app.db.DbFeature
import app.db.entity.Itinerary
import app.state.factory.Holder
import app.sync.LogoutManager
import io.reactivex.Single
import screens.Screen
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * The screens' access to the current itinerary: its labels, related itineraries, history and analytics.
 */
class ItineraryRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryHolder: ItineraryHolder,
    private val nestingRepository: app.util.ItineraryRepository,
    private val referenceHistoryService: ReferenceHistoryService,
    private val logoutManager: LogoutManager,
    private val firebaseManager: FirebaseManager
) {

    /**
     * The current itinerary's own title for [screen], if it has one.
     */
    fun observeScreen(screen: Screen): Single<Holder<String>> = itineraryHolder.getItineraryOrLoad()
        .map { Holder(galsatiaDatabase.labelDao().getLabelName(it.id, screen.key)) }

    fun screen(screen: Screen): Single<Holder<String>> = observeScreen(screen)

    fun fetchAllItineraries(): Single<Itinerary> = itineraryHolder.getItineraryOrLoad()

    fun getAllItineraries(): Single<List<Itinerary>> = Single.fromCallable { galsatiaDatabase.itineraryStore().getAll() }

    fun getCarouselItineraries(itinerary: Itinerary) = nestingRepository.observeRelatedItineraries(itinerary)

    fun loadList(itineraryId: Long): Single<List<DbFeature>> =
        Single.fromCallable { galsatiaDatabase.featureDao().getFeatures(itineraryId) }

    fun updateRecentEntry(refCode: String, currentNestingRefCode: String?, inspiration: Boolean) =
        referenceHistoryService.moveToLastRecent(refCode, inspiration, currentNestingRefCode)

    suspend fun logout(): Result<Unit> = logoutManager.logoutSafely(false)

    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }, value: Long? = null) =
        firebaseManager.logEvent(categoryResId, actionResId, label)

    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    fun trackAction(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    fun scheduleNotification(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> String? = { null }, value: Long? = null) =
        trackEvent(categoryResId, actionResId, label, value)
}
