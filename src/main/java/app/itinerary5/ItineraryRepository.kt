package app.itinerary5

import app.db.DbFeature
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.days.Day
import app.days.Days
import app.hotel.HotelInfo
import app.map2.ItemData
import app.state.factory.Holder
import app.sync.LogoutManager
import io.reactivex.Flowable
import io.reactivex.Single
import menu.MenuType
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

    /**
     * The current itinerary's days with their images, for the summary screen.
     */
    fun observeUpdates(): Single<Days> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        Days(
            galsatiaDatabase.dailyDao().findItineraries(itinerary.id).map { (daily, asset) ->
                Day(daily.id, asset?.localPath, daily.headline, daily.day, daily.day.takeUnless { daily.hideDayInfo })
            },
            itinerary.isHideDays, itinerary.language
        )
    }

    fun fetchAllItineraries(): Single<Itinerary> = itineraryHolder.getItineraryOrLoad()

    fun getAllItineraries(): Single<List<Itinerary>> = Single.fromCallable { galsatiaDatabase.itineraryStore().getAll() }

    fun getCarouselItineraries(itinerary: Itinerary) = nestingRepository.observeRelatedItineraries(itinerary)

    fun loadList(itineraryId: Long): Single<List<FeaturesSection>> = Single.fromCallable {
        galsatiaDatabase.featureDao().getFeatures(itineraryId).groupBy(DbFeature::groupName).map { (group, features) ->
            FeaturesSection(group, features.map { ItemData(it.name, galsatiaDatabase.assetDao().getAssetPath(it.iconId)?.path()) })
        }
    }

    /**
     * The operator's details for the current stay, with its first location for the map.
     */
    fun hotel(): Single<HotelInfo> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        val info = galsatiaDatabase.operatorInfoSync().getOperatorInfo(itinerary.id)
        HotelInfo(
            itinerary.id,
            galsatiaDatabase.assetDao().getAssetPath(itinerary.id)?.localPath,
            galsatiaDatabase.locationDao().loadById(itinerary.id)?.id,
            info?.intro, info?.address, info?.phoneNumber, info?.email, info?.website,
            info?.facebookUrl, info?.twitterUrl, info?.instagramUrl,
            galsatiaDatabase.featureDao().getFeatures(itinerary.id),
            itinerary.longDescription
        )
    }

    fun observeUnreadMessagesCount(): Flowable<Int> = galsatiaDatabase.messageDao().observeAll()
        .map { threads -> threads.filter { it.itineraryId == itineraryHolder.getItineraryId() }.sumOf { it.unreadCount } }

    /**
     * Makes the itinerary with [id], or else [refCode], the current one and the most recent in the history.
     */
    suspend fun saveRecent(refCode: String, id: Long?): Result<Itinerary?> = runCatching {
        val store = galsatiaDatabase.itineraryStore()
        (id?.let { store.find(it) } ?: store.findByRef(refCode))?.also { itinerary ->
            referenceHistoryService.moveToLastRecent(itinerary.refNumber, itinerary.kind == Itinerary.ItemKind.INSPIRATION)
            itineraryHolder.selectItinerary(itinerary.id)
        }
    }

    /**
     * Switches to the itinerary with [itineraryId] and records it as the most recent one.
     */
    fun loadInspirationsMapped(itineraryId: Long, currentNestingRefCode: String?, inspiration: Boolean): Single<Long> =
        itineraryHolder.selectItineraryOnce(itineraryId).map { itinerary ->
            referenceHistoryService.moveToLastRecent(itinerary.refNumber, inspiration, currentNestingRefCode)
            itinerary.id
        }

    /**
     * The itinerary's messaging menu button, if it has one.
     */
    fun getMessagingChannel(itineraryId: Long): MenuButton? =
        galsatiaDatabase.menuButtonDao().getMenuButtons(itineraryId)?.firstOrNull { it.segue == MenuType.MESSAGING.segue }

    fun updateRecentEntry(refCode: String, currentNestingRefCode: String?, inspiration: Boolean) =
        referenceHistoryService.moveToLastRecent(refCode, inspiration, currentNestingRefCode)

    suspend fun logout(): Result<Unit> = logoutManager.logoutSafely(false)

    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label)?.toString() }

    fun logEvent(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    fun trackAction(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }) =
        trackEvent(categoryResId, actionResId, label)

    fun scheduleNotification(categoryResId: Int, actionResId: Int, label: (Itinerary) -> Any? = { null }, value: Long? = null) =
        trackEvent(categoryResId, actionResId, label, value)

    /**
     * The current itinerary's pictures: its photo and its days' images.
     */
    fun observePictures(): Single<List<app.gallery.GalleryPicture>> = itineraryHolder.getItineraryOrLoad().map { itinerary ->
        galsatiaDatabase.assetDao().getGalleryImages(itinerary.id).map { app.gallery.GalleryPicture(it.id, it.localPath, it.url) }
    }
}
